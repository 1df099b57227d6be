/*
 * Shows the home showcase screen: it gets a Configs object from the application cache or from the
 * network, fills a vertical item list and a horizontal header pager from it, and turns each tap
 * into navigation, an activity start, a dialog or a toast. Config loading calls enqueue with the
 * fragment itself as the Retrofit callback, and pull-to-refresh always goes to the network. The
 * register and signature flows first resolve a registration address, either from UserInfo or by
 * fetching configs and storing them in the application and UserInfo, and only then call
 * getRegisterState. Each network flow shows the wait dialog before its request, and the callbacks
 * hide it on their success paths.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServiceModel
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.CardStatus
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.RegistrationState
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentHomeBinding
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.VitrinChildView
import ir.dradevo.kilid.model.VitrinTargets
import ir.dradevo.kilid.model.kept.SejamDeposit
import ir.dradevo.kilid.model.kept.SejamResponse
import ir.dradevo.kilid.presentation.ui.activity.DefineUserActivity
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import ir.dradevo.kilid.presentation.ui.activity.WithdrawalAuthActivity
import ir.dradevo.kilid.presentation.ui.dialogs.ActivateKilidDialog
import ir.dradevo.kilid.presentation.ui.fragment.MainFragment
import ir.dradevo.kilid.presentation.ui.fragment.MainFragmentDirections
import org.koin.android.ext.android.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.DepositOwnerCallback
import unnamed.KilidApi
import unnamed.LayoutResources
import unnamed.StringIds
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.VideoCallRepository
import unnamed.VitrinAdapter
import unnamed.VitrinHeaderAdapter
import by.kirich1409.viewbindingdelegate.viewBinding


/**
 * The fragment is itself the Retrofit callback for configs, the click listener for both showcase
 * adapters and the swipe refresh listener, so every one of these events comes back into this
 * class.
 */
class HomeFragment : BaseFragment(LayoutResources.fragment_home), Callback<Configs>,
    VitrinAdapter.VitrinItemClickListener, SwipeRefreshLayout.OnRefreshListener,
    VitrinHeaderAdapter.VitrinHeaderClickListener {
    private val binding by viewBinding(FragmentHomeBinding::bind)

    /**
     * The Koin lookups are lazy, so each service is resolved only on first use.
     */
    private val configService by lazy {
        get<KilidApi>()
    }

    private val sejamService by lazy {
        get<VideoCallRepository>()
    }

    private val registerApi by lazy {
        get<UserService>()
    }

    /**
     * Lazy because requireContext needs an attached fragment; the list starts empty and
     * bindConfigs replaces its models.
     */
    private val vitrinAdapter: VitrinAdapter by lazy {
        VitrinAdapter(requireContext(), this, emptyList())
    }

    /**
     * Holds the navigation directions object; its methods build the actions passed to
     * findNavController.
     */
    private val navigator = MainFragmentDirections


    // Header clicks are handled the same way as vitrin item clicks
    override fun onHeaderClick(vitrinChildView: VitrinChildView) {
        onItemClick(vitrinChildView)
    }

    /**
     * The branch order decides the route. An item with webUrl set and url null, tapped by an
     * inactive user, gets the activation dialog. An item with both webUrl and url set, tapped by
     * an inactive user, fails the first two branches and falls through to the package or url
     * branches.
     */
    override fun onItemClick(vitrinChildView: VitrinChildView) {
        val packageName = vitrinChildView.packageName
        when {
            vitrinChildView.webUrl != null && vitrinChildView.url == null && !UserInfo.isActive -> {
                ActivateKilidDialog().show(parentFragmentManager, "tag")
            }
            vitrinChildView.webUrl != null && UserInfo.isActive -> {
                findNavController().navigate(
                    UiResourceIds.action_global_kilidWebFragment,
                    bundleOf("KILID_WEB_TARGET" to vitrinChildView.webUrl)
                )
            }
            // A package name wins over url, so checkDestination receives the url and uses it only
            // when the package cannot be launched.
            !packageName.isNullOrEmpty() -> {
                checkDestination(packageName, vitrinChildView.url)
            }
            vitrinChildView.url != null -> {
                openUrl(vitrinChildView.url)
            }
            else -> when (vitrinChildView.target) {
                VitrinTargets.TARGET_BARAT -> {
                    onAccountClick()
                }
                VitrinTargets.TARGET_IBAN -> {
                    openIbanPage()
                }
                VitrinTargets.TARGET_PICHAK -> {
                    openChequeService()
                }
                VitrinTargets.TARGET_REGISTER -> {
                    startRegisterFlow()
                }
                VitrinTargets.TARGET_SAYYAD -> {
                    openSayyadPage()
                }
                VitrinTargets.TARGET_SEJAM -> {
                    openSejamDeposit()
                }
                VitrinTargets.TARGET_VIDEO -> {
                    openBaratPage()
                }
                VitrinTargets.WITHDRAWAL_AUTH -> startSignatureFlow()
                VitrinTargets.COMING_SOON -> {
                    Toast.makeText(
                        context,
                        StringIds.coming_soon_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                VitrinTargets.TARGET_CONTACT_US -> {
                    // Only sends the tab switch broadcast; the Boolean result is ignored here.
                    isPermissionGranted()
                }

                VitrinTargets.UNKNOWN -> {
                    Toast.makeText(
                        context,
                        StringIds.update_to_use_feature_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Broadcasts a request to switch to tab index 2 and returns what sendBroadcast reports, which
     * is true when at least one registered receiver matched.
     */
    private fun isPermissionGranted(): Boolean {
        return LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(MainFragment.createSwitchTabIntent(2))
    }

    /**
     * Shows the wait dialog and resolves the registration address before asking for the
     * registration state.
     */
    private fun startRegisterFlow() {
        showWaitDialog()
        val app = AbstractApplication.getInstance()
        val address: String? =
            UserInfo.customerRegistrationAddress

        // An empty stored address counts as missing, so configs are fetched in that case too.
        address?.takeIf {
            it.isNotEmpty()
        }?.let {
            registerStep(it)
            AppConfig.instance
                .addUrlToHistory(it)
        } ?: run {
            sejamService.fetchConfigs(object : DepositOwnerCallback<Configs?> {
                override fun onSuccess(configs: Configs?) {
                    configs?.let {
                        app?.configs = it
                        UserInfo.configReasons = it.reasons
                        UserInfo.customerRegistrationAddress = it.customerRegistrationAddress
                        UserInfo.remoteActivationAddress = it.remoteActivationAddress
                        // History gets an empty string when configs carry no address, while
                        // registerStep gets the default address instead.
                        AppConfig.instance
                            .addUrlToHistory(it.customerRegistrationAddress ?: "")
                        registerStep(
                            it.customerRegistrationAddress
                                ?: AppConfig.instance.defaultRegistrationAddress
                        )
                    } ?: hideWaitDialog()
                }

                override fun onError(e: ResponseError) {
                    onServiceError(e)
                }
            })
        }
    }

    private fun registerStep(registrationAddress: String) {

        // A slash is appended to the address, and the second argument is null here, where
        // requestSignature passes "set-signature".
        registerApi.getRegisterState(
            "$registrationAddress/",
            null,
            object : DepositOwnerCallback<RegisterStepResponse> {
                override fun onSuccess(result: RegisterStepResponse) {
                    hideWaitDialog()
                    // Decision order: a null cif opens DefineUserActivity. With a cif, a non-null
                    // state other than ACCEPTED opens DefineUserActivity. After that, an inactive
                    // user gets the activation dialog, card status WAITING opens
                    // DefineUserActivity, openDepositEnable true opens OpenAccountActivity, and
                    // anything else shows the coming soon toast.
                    if (result.cif != null) {
                        // A null state is not treated as unfinished, so it falls through to the
                        // activation and card checks.
                        if (result.state != null &&
                            result.state != RegistrationState.ACCEPTED
                        )
                            startActivity(
                                Intent(
                                    context,
                                    DefineUserActivity::class.java
                                ).putExtra("register_response", result)
                            )
                        else if (!UserInfo.isActive) {
                            ActivateKilidDialog().show(
                                parentFragmentManager, "tag"
                            )
                        } else if (result.cardStatus == CardStatus.WAITING) {
                            startActivity(
                                Intent(
                                    context,
                                    DefineUserActivity::class.java
                                ).putExtra("register_response", result)
                            )
                        } else if (result.openDepositEnable == true) {
                            startActivity(
                                Intent(
                                    context,
                                    OpenAccountActivity::class.java
                                )
                            )
                        } else
                            Toast.makeText(
                                context,
                                StringIds.coming_soon_message,
                                Toast.LENGTH_SHORT
                            ).show()

                    } else
                        startActivity(
                            Intent(
                                context,
                                DefineUserActivity::class.java
                            ).putExtra("register_response", result)
                        )
                }

                override fun onError(e: ResponseError) {
                    onServiceError(e)
                }
            }
        )
    }


    private fun openBaratPage() {
        findNavController().navigate(navigator.toRequestVideoCallDialog())
    }

    private fun openSayyadPage() {
        findNavController().navigate(navigator.toSayyadInquiry())
    }

    /**
     * Active users first get their deposit and branch on its cost; inactive users go straight to
     * the post data request.
     */
    private fun openSejamDeposit() {
        if (UserInfo.isActive) {
            showWaitDialog()
            registerApi.getSejamDeposit(object : DepositOwnerCallback<SejamDeposit?> {
                override fun onSuccess(deposit: SejamDeposit?) {
                    deposit?.run {
                        // cost is compared as a string, so only the exact text "0" takes the free
                        // path, and any other text such as "0.0" navigates to the Sejam screen
                        // with the deposit.
                        if (deposit.cost == "0")
                            // The wait dialog stays up here, and fetchSejamPostData hides it when
                            // its response arrives.
                            fetchSejamPostData()
                        else {
                            hideWaitDialog()
                            findNavController().navigate(navigator.toSejam(this))
                        }
                    } ?: hideWaitDialog()
                }

                override fun onError(e: ResponseError) {
                    onServiceError(e)
                }
            })

        } else {
            showWaitDialog()
            fetchSejamPostData()
        }
    }

    /**
     * Requests post data and opens the web screen with its url and body; a response without post
     * data shows the retry message.
     */
    private fun fetchSejamPostData() {
        registerApi.getSejamPost(object : DepositOwnerCallback<SejamResponse?> {
            override fun onSuccess(response: SejamResponse?) {
                hideWaitDialog()
                response?.sejamPostData?.let { sejamData ->
                    findNavController().navigate(
                        navigator.toSejamWeb(
                            sejamData.url,
                            sejamData.body.toString()
                        )
                    )
                } ?: run {
                    showMessage(StringIds.retry_message)
                }

            }

            override fun onError(e: ResponseError) {
                onServiceError(e)
            }
        }, null)

    }

    /**
     * Resolves the registration address the same way startRegisterFlow does, but continues with
     * requestSignature.
     */
    fun startSignatureFlow() {
        showWaitDialog()
        val app = AbstractApplication.getInstance()
        val address: String? =
            UserInfo.customerRegistrationAddress

        address?.takeIf {
            it.isNotEmpty()
        }?.let {
            requestSignature(it)
            AppConfig.instance
                .addUrlToHistory(it)
        } ?: run {
            sejamService.fetchConfigs(object : DepositOwnerCallback<Configs?> {
                override fun onSuccess(configs: Configs?) {
                    configs?.let {
                        app?.configs = it
                        UserInfo.configReasons = it.reasons
                        UserInfo.customerRegistrationAddress = it.customerRegistrationAddress
                        UserInfo.remoteActivationAddress = it.remoteActivationAddress
                        AppConfig.instance
                            .addUrlToHistory(it.customerRegistrationAddress ?: "")
                        requestSignature(
                            it.customerRegistrationAddress
                                ?: AppConfig.instance.defaultRegistrationAddress
                        )
                    }
                }

                override fun onError(e: ResponseError) {
                    onServiceError(e)
                }
            })
        }
    }

    /**
     * Asks for the "set-signature" step and hands both the response and the address used to
     * WithdrawalAuthActivity.
     */
    private fun requestSignature(registrationAddress: String) {
        registerApi.getRegisterState(
            "$registrationAddress/",
            "set-signature",
            object : DepositOwnerCallback<RegisterStepResponse> {
                override fun onSuccess(result: RegisterStepResponse) {
                    hideWaitDialog()
                    startActivity(
                        Intent(
                            context,
                            WithdrawalAuthActivity::class.java
                        ).putExtra("auth_register_response", result)
                            .putExtra("AUTH_URL", registrationAddress)
                    )
                }

                override fun onError(e: ResponseError) {
                    onServiceError(e)
                }
            })
    }


    /**
     * Opens the IBAN inquiry tabs without checking activation.
     */
    private fun openIbanPage() {
        findNavController().navigate(navigator.toIbanInquiryTabHolder())
    }

    /**
     * The cheque service opens only for active users; other users get the activation dialog.
     */
    private fun openChequeService() {
        if (UserInfo.isActive)
            findNavController().navigate(
                UiResourceIds.action_mainFragment_to_chequeService,
                bundleOf(
                    "SERVICE_CHEQUE_KEY" to
                            ServiceModel.ServiceType.Cheque
                )
            )
        else ActivateKilidDialog().show(parentFragmentManager, "tag")
    }

    /**
     * The account tabs open only for active users; other users get the activation dialog.
     */
    private fun onAccountClick() {
        if (UserInfo.isActive)
            findNavController().navigate(navigator.toBaratTabHolder())
        else
            ActivateKilidDialog().show(parentFragmentManager, "tag")
    }


    /**
     * Launches the installed app for the package when one exists. Otherwise it opens the store
     * page when url is null or empty, since TextUtils.isEmpty is true for both, and it opens url
     * when one is given.
     */
    private fun checkDestination(packageName: String, url: String?) {
        val launchIntent: Intent? =
            requireContext().packageManager.getLaunchIntentForPackage(packageName) //null pointer check in case package name was not found
        if (launchIntent != null) {
            startActivity(launchIntent)
        } else {
            if (TextUtils.isEmpty(url))
                // The market scheme is tried first; when no app handles it, the https store page
                // is opened instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            else
                openUrl(url)
        }
    }

    /**
     * Opens any address through ACTION_VIEW, leaving the choice of handler to the system.
     */
    private fun openUrl(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // An address that no installed app opens leaves the tap without effect.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Retrofit can call back after the view is gone, so the refresh indicator and message are
     * touched only while the fragment is still attached and has a view and context.
     */
    override fun onFailure(call: Call<Configs>, t: Throwable) {
        if (isAdded && view != null && context != null) {
            binding.swipeTheme.isRefreshing = false
            showMessage(StringIds.connection_error)
        }
    }

    override fun onResponse(
        call: Call<Configs>,
        response: Response<Configs>
    ) {
        // A late reply after the view is destroyed, or a cancelled call, is ignored; otherwise the
        // refresh indicator is stopped on both the success and the error path.
        if (view != null && !call.isCanceled) {
            if (response.isSuccessful && response.body() != null) {
                response.body()?.let {
                    (baseActivity.application as AbstractApplication).configs = it
                    bindConfigs(it)
                }
            } else showMessage(StringIds.connection_error)
            binding.swipeTheme.isRefreshing = false
        }
    }

    /**
     * Returns the cached configs when there are any, unless a refresh is forced. Example:
     * reopening the screen with configs cached binds them at once, while a pull to refresh always
     * enqueues a new request.
     */
    private fun loadConfigs(forceRefresh: Boolean) {
        val configs =
            (baseActivity.application as AbstractApplication).configs
        if (configs == null || forceRefresh)
            configService.androidConfigs.enqueue(this)
        else
            bindConfigs(configs)
    }

    /**
     * Replaces the list models and builds a new header adapter on every bind, so after a refresh
     * the indicator is attached again to the new adapter.
     */
    private fun bindConfigs(configs: Configs) {
        vitrinAdapter.setVitrinModels(configs.vitrinModelList)
        vitrinAdapter.notifyDataSetChanged()
        val headerAdapter = VitrinHeaderAdapter(
            requireContext(), configs.vitrinHeaderModels, this
        )
        binding.headers.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = headerAdapter
            // MarginPageTransformer takes pixels, so pages are separated by 24 px.
            setPageTransformer(MarginPageTransformer(24))
        }
        binding.indicator.setViewPager(binding.headers)
        // The page indicator is only shown when there is more than one header
        val headerModels = configs.vitrinHeaderModels
        if (headerModels != null && headerModels.size >= 2)
            binding.indicator.visibility = View.VISIBLE
        else
            binding.indicator.visibility = View.INVISIBLE
        // Lets the indicator follow later changes to the header adapter's data.
        headerAdapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
        binding.menu.setOnClickListener {
            // The menu button toggles the drawer only when VTM is enabled and the host activity is
            // a RootActivity; otherwise the tap does nothing.
            if (AppConfig.instance.isVtmEnabled) {
                if (baseActivity is RootActivity) {
                    (baseActivity as RootActivity).toggleDrawer()
                }

            }
        }
    }

    /**
     * Sets up the refresh listener and the vertical list before loading, so bindConfigs finds the
     * adapter already attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.swipeTheme.setOnRefreshListener(this)
        binding.grid.apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            adapter = vitrinAdapter
            // Declares that the list's own size does not depend on its content.
            setHasFixedSize(true)
        }
        loadConfigs(false)
    }

    /**
     * A pull to refresh always refetches, even when configs are cached.
     */
    override fun onRefresh() {
        loadConfigs(true)
    }

}
