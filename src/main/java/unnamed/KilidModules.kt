package unnamed

import ir.dradevo.kilid.cheque.chakad.cartable.cartable.ChakadCartableViewModel
import ir.dradevo.kilid.cheque.chakad.digitalcert.generate.DigitalCertificateViewModel
import android.content.Context
import android.content.SharedPreferences
import android.os.PowerManager
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory.TransactionHistoryViewModel
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationStepViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The app's Koin modules, added by App.startKoin. */
object KilidModules {

    private val appModule = module {
        // UserInfo and SmsActivationInfo read and write the app's preferences file.
        single<SharedPreferences> { Prefs.of(androidContext()) }
        single { AppFlavor() }
        single { DataStoreManager(androidContext()) }
        single { FeatureFlags(get()) }
        single { DeveloperOptions(androidContext()) }
    }

    // The start: the secure base screen, the splash screen and the services it and RootActivity use.
    private val startModule = module {
        single { EventBus.getDefault() }
        single { SignatureStatusProvider() }
        single<VersionRepository> { VersionRepositoryImpl(get(), get()) }
        single { UserService(get(), get(), get()) }
        single { SmsService(get()) }
        viewModel { SecureViewModel(get()) }
        viewModel { SplashAuthViewModel(androidContext(), get(), get()) }
        viewModel { ApkUpdater(androidContext().getSystemService(Context.POWER_SERVICE) as PowerManager) }
        viewModel { PayBillViewModel(get(), get()) }
    }

    // RootActivity, the main shell: its lock, notifications and signature check.
    private val rootModule = module {
        single { AppLockChecker() }
        single(createdAtStart = true) { AuthStateHolder(androidApplication()) }
        single { AccountStore(get()) }
        single { SignatureManager() }
        viewModel { MainViewModel(get(), get(), get(), get()) }
    }

    // The phone and national id screens (GetPhone, RegisterNationalCode, VerifyPhone, PhoneVerification).
    private val phoneModule = module {
        factory { VerifyPhoneViewModel() }
    }

    // The main shell's answers to the bank's authentication requests (AuthenticationDialogFragment).
    private val shellModule = module {
        single { NotificationService(get<Retrofit>(named("main_retrofit")).create(NotificationApi::class.java)) }
    }

    // The registration steps that hosts of RegisterStepView share (remote activation first): one
    // view model per host activity, its use cases over the registration API, and the upload parts.
    private val remoteActivationModule = module {
        single<KilidRepository> { KilidApiRepository(get()) }
        factory { RegistrationUseCase(get()) }
        factory { UploadMediaUseCase(get()) }
        factory { SendAccountsUseCase(get()) }
        factory { SendCardInfoUseCase(get()) }
        factory { (context: Context) -> ImageUploadHelper(context) }
        viewModel { RegistrationStepViewModel(get(), get(), get(), get()) }
    }

    // Accounts: the account list and its checks, the statement, the deposit rules (the
    // deposits themselves come from homeModule's VideoCallRepository).
    private val accountsModule = module {
        single { SmsFeature() }
        single { SortController() }
        single { StatementRepository(get<Retrofit>(named("main_retrofit")).create(StatementRepository.StatementApi::class.java)) }
        factory { DepositRulesService(get<Retrofit>(named("main_retrofit")).create(DepositRulesService.RulesApi::class.java)) }
        single { LimitRepository(get<Retrofit>(named("main_retrofit")).create(LimitRepository.LimitsApi::class.java)) }
        viewModel { ir.dradevo.kilid.presentation.ui.fragment.AccountListViewModel(get()) }
    }

    // Account management (closing an account), the favourite deposits, opening an account.
    private val depositsModule = module {
        viewModel { ClosingAccountViewModel(get(), get()) }
        viewModel { FavoriteDepositViewModel(get()) }
        viewModel { AddFavoriteViewModel(get()) }
        viewModel { ReadAndApproveRulesViewModel() }
        viewModel { ConfirmViewModel() }
        viewModel { OpenDepositAccountViewModel() }
        single { DepositService(get()) }
    }

    // The home showcase and the messages.
    private val homeModule = module {
        single { MessagesLoader(get()) }
        single { LoginService(get()) }
        single<VideoCallRepository> { VideoCallApiImpl(get()) }
    }

    // The signature key's activation and sign-in (KilidConfirmSignFragment, KilidActivateByCardFragment).
    private val activationModule = module {
        viewModel { ConfirmSignViewModel(androidContext(), get()) }
        single { ActivityIntentFactory() }
        single { ActivationCardService(get()) }
    }

    // Card activation from the drawer.
    private val cardActivationModule = module {
        viewModel { CardActivationViewModel(get()) }
    }

    // Settings and the contact page.
    private val settingsModule = module {
        single { AccountPreferences }
        single { ApiRepository(get()) }
    }

    // Payment requests: a new request's transfer type, the cartable.
    private val paymentRequestModule = module {
        viewModel { PaymentRequestViewModel(androidContext()) }
        factory { ConfigUseCase(get()) }
        viewModel { (account: Account, page: CartablePage) -> CartableViewModel(account, page, get()) }
        viewModel { EventViewModel(get()) }
    }

    // Cheques, Sayyad inquiry and Pichak.
    private val chequeModule = module {
        viewModel { SayyadInquiryViewModel(get(), androidApplication()) }
        factory { ChequeService(get<Retrofit>(named("main_retrofit")).create(ChequeService.ChequeApi::class.java)) }
        factory<IChequeService> { get<ChequeService>() }
        factory { ChequePresenter(get<Retrofit>(named("main_retrofit")).create(ChequePresenter.ChequeBooksApi::class.java)) }
        viewModel { ChequeDetailsViewModel() }
        factory { PichakService(get<Retrofit>(named("main_retrofit")).create(PichakService.PichakApi::class.java)) }
        factory { PichakRepository(get<Retrofit>(named("main_retrofit")).create(PichakRepository.PichakActionApi::class.java)) }
        viewModel { ChequeViewModel(get()) }
        factory { ChequeRepository(get()) }
        viewModel { ChequeReceiverViewModel(get()) }
    }

    // Chakad digital cheques.
    private val chakadModule = module {
        viewModel { ChakadViewModel(get()) }
        viewModel { ChakadProfileViewModel(get()) }
        viewModel { ChequeRequestViewModel(get()) }
        viewModel { ChequeRequestConfirmViewModel(get()) }
        viewModel { SelectAccountWageViewModel(get(), get()) }
        viewModel { DigitalCertificateViewModel(get(), androidApplication()) }
        viewModel { RevokeCertViewModel(get()) }
        viewModel { ConfirmChequeViewModel(get()) }
        viewModel { ChakadInquiryViewModel(get()) }
        viewModel { ChequeIssueViewModel(get()) }
        factory { GetChequeReasonsUseCase(get()) }
        factory { GetCustomerNameUseCase(get()) }
        viewModel { ChequeRevokeViewModel(get(), get()) }
        viewModel { ChequeIssuingConfirmViewModel(get()) }
        viewModel { ChequeSheetDetailViewModel(get()) }
    }

    // Chakad cartable.
    private val chakadCartableModule = module {
        viewModel { ChakadCartableViewModel(get()) }
    }

    // Chakad: a received cheque's return.
    private val chakadReturnModule = module {
        viewModel { ChakadTransferViewModel(get()) }
    }

    // Cards: card-to-card and its favourites.
    private val cardsModule = module {
        single<CardRepository> { CardRepositoryImpl(get()) }
        factory { OtpUseCase(get()) }
        factory { TransferUseCase(get()) }
        factory { GetFavoritesUseCase(get()) }
        factory { DeleteFavoriteUseCase(get()) }
        viewModel { CardsViewModel(get()) }
        viewModel { CardInfoViewModel(get()) }
        viewModel { CardTransferViewModel(get(), get()) }
    }

    // Barat and the open-account type step: this helper's definitions.
    private val baratModule = module {
        single { CertificateHelper() }
        // Open account: the account-type step's balances, check and branches.
        single { DepositRepository(get(), get(), get()) }
    }

    // Loans: a loan's details and the request that pays its instalment.
    private val loanModule = module {
        single { LoanRepository(get()) }
        single { PaymentService(get<Retrofit>(named("main_retrofit")).create(PaymentService.PaymentApi::class.java)) }
    }

    // E-sign documents: the signature over a document's text (the documents come
    // from homeModule's VideoCallRepository).
    private val documentsModule = module {
        factory { DetailsViewModel() }
    }

    private val cardHistoryModule = module {
        factory { CardTransactionHistoryUseCase(get()) }
        viewModel { TransactionHistoryViewModel(get()) }
        viewModel { CardFavoritesViewModel(get(), get()) }
    }

    private val registerModule = module {
        viewModel { RegisterViewModel() }
        factory { (context: Context) -> VideoUploader(context, ImageUploadHelper(context)) }
    }

    // NetworkModule.networkModule declares SessionManager with the HTTP client that reads it.
    private val withdrawalAuthModule = module {
        viewModel { SharedViewModel() }
        viewModel { ChangeMobileNumberViewModel(get()) }
    }

    // A payment request's details and its receipt.
    private val paymentDetailsModule = module {
        single { ReceiptService(get<Retrofit>(named("main_retrofit")).create(ReceiptService.ReceiptApi::class.java)) }
        single { PaymentRequestRepository(get(), get<Retrofit>(named("main_retrofit")).create(PaymentRequestRepository.RequestsApi::class.java)) }
        single { SignersInteractor(get<Retrofit>(named("main_retrofit")).create(SignersInteractor.SignersApi::class.java)) }
    }

    fun all(): List<Module> = listOf(withdrawalAuthModule, appModule, startModule, rootModule, remoteActivationModule, shellModule, accountsModule, activationModule, settingsModule, phoneModule, homeModule, chequeModule, depositsModule, chakadModule, chakadCartableModule, chakadReturnModule, cardsModule, cardActivationModule, paymentRequestModule, paymentDetailsModule, cardHistoryModule, registerModule, loanModule, documentsModule, baratModule, NetworkModule.networkModule)
}
