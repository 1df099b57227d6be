package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

/**
 * The older screens' way to the app's services. BaseActivity.services (component, appComponent,
 * serviceProvider()) and BaseFragment.app() (dataManager(), serviceProvider(), apiManager(),
 * mainController()) all hand back this one object, and the chains the screens build on it
 * (dataManager().remote(), apiClient(), vitrinApi(), ...) lead back to it. Each service is the live
 * one; an area's own services and repositories are added here by that area.
 */
object AppComponent {

    @JvmStatic fun dataManager(): AppComponent = this
    @JvmStatic fun remote(): AppComponent = this
    @JvmStatic fun apiClient(): AppComponent = this
    @JvmStatic fun vitrinApi(): AppComponent = this
    @JvmStatic fun network(): AppComponent = this
    @JvmStatic fun getApiProvider(): AppComponent = this

    @JvmStatic fun userService(): UserService = KoinJavaComponent.get(UserService::class.java)

    @JvmStatic fun depositRulesService(): DepositRulesService = KoinJavaComponent.get(DepositRulesService::class.java)

    /** The deposited cheques of an account. */
    @JvmStatic fun chequeService(): ChequeService = KoinJavaComponent.get(ChequeService::class.java)
    @JvmStatic fun getChequePresenter(): ChequePresenter = KoinJavaComponent.get(ChequePresenter::class.java)
    /** The Pichak inquiry's calls (vitrinApi().pichakService()). */
    @JvmStatic fun pichakService(): PichakService = KoinJavaComponent.get(PichakService::class.java)

    // Phone and national id: the bank's API, the request of a code by national id, the device key,
    // and the requests a screen cancels when it stops (requestTag() is the manager that tracks them).
    @JvmStatic fun apiService(): KilidApi3 = KoinJavaComponent.get(KilidApi3::class.java)
    @JvmStatic fun registrationService(): VerifyPhoneViewModel = KoinJavaComponent.get(VerifyPhoneViewModel::class.java)
    @JvmStatic fun keyManager(): KeyManager = KeyManager
    @JvmStatic fun requestManager(): RequestManager = RequestManager
    @JvmStatic fun requestTag(): RequestManager = RequestManager
    /** The same tracked requests, as the sign-in screen clears them when it stops. */
    val sessionStore: RequestManager get() = RequestManager

    /** The key's sign request (KilidLoginFragment). */
    val authService: AuthService
        get() = AuthService(KoinJavaComponent.get<Retrofit>(Retrofit::class.java, named("main_retrofit")).create(AuthService.Api::class.java))
    @JvmStatic fun notificationService(): NotificationService = KoinJavaComponent.get(NotificationService::class.java)

    /** The key's activation by card (KilidActivateByCardFragment). */
    val cardService: ActivationCardService get() = KoinJavaComponent.get(ActivationCardService::class.java)

    /** A paid payment request's receipt (ReceiptFragment). */
    @JvmStatic fun receiptService(): ReceiptService = KoinJavaComponent.get(ReceiptService::class.java)

    /** The history and comments of a payment request or a document (HistoryFragment). */
    @JvmStatic fun depositHistoryService(): HistoryService = HistoryService(KoinJavaComponent.get(RestApi::class.java))
    @JvmStatic fun documentService(): HistoryService = depositHistoryService()

    /** A deposit's ceremonies and a request's save (CeremoniesFragment). */
    @JvmStatic fun ceremonyRepository(): VideoCallRepository = KoinJavaComponent.get(VideoCallRepository::class.java)
    @JvmStatic fun paymentRequestRepository(): PaymentRequestRepository = KoinJavaComponent.get(PaymentRequestRepository::class.java)

    /** Shows messages and errors in a bar over the screen. */
    @JvmStatic fun errorHandler(): MessageBar = MessageBar()

    /** Runs the answers of the services on the main thread. */
    @JvmStatic fun executor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
