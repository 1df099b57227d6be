/*
 * Shows a home screen of config-driven items and a banner carousel, and turns a tap on either into
 * an in-app screen, another app, a web page or a dialog. Configs come from the copy cached on the
 * application unless none is cached or a pull-to-refresh forces a network call; a good response is
 * cached back and then applied to the list adapter and the banner pager. Registration and Sejam
 * taps chain asynchronous API calls: a loading indicator is shown first, the success callbacks
 * hide it, and errors go to handleError. Several targets first require LockPrefs.isActivated() and
 * otherwise show ActivateKilidDialog.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import ir.dradevo.kilid.R
import ir.dradevo.kilid.activity.DefineUserActivity
import ir.dradevo.kilid.app.App
import ir.dradevo.kilid.dialogs.ActivateKilidDialog
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.fragment.MainFragment
import ir.dradevo.kilid.fragment.SejamFragment
import ir.dradevo.kilid.fragment.SejamWebFragment
import ir.dradevo.kilid.fragment.vitrin.pichak.PichakFragment
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity
import me.relex.circleindicator.CircleIndicator3
import ir.dradevo.kilid.app.AbstractApplication
import unnamed.AccountStatus
import retrofit2.Call
import unnamed.ApiCallback
import unnamed.ApiError
import retrofit2.Response
import unnamed.BannerAdapter
import unnamed.Configs
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.LockPrefs
import unnamed.PagerMarginTransformer
import unnamed.RegisterResponse
import unnamed.RegisterStatus
import unnamed.ResponseCallback
import unnamed.SejamStatus
import unnamed.SejamWebResponse
import unnamed.SessionManager
import unnamed.VideoDialog
import unnamed.VitrinAdapter
import ir.dradevo.kilid.model.VitrinChildView
import unnamed.VitrinTarget

/**
 * The fragment is itself the Retrofit callback for getConfigs, the item listener of VitrinAdapter,
 * the refresh listener and the banner listener, so all of those events arrive at the overrides
 * below.
 */
class HomeFragment :
    BaseFragment(),
    ResponseCallback<Configs>,
    VitrinAdapter.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    BannerAdapter.OnBannerClickListener {

    /**
     * Lazy, so requireContext() runs only on first use, after attach; it starts empty and this one
     * instance is kept across refreshes while applyConfigs swaps its items.
     */
    private val adapter by lazy { VitrinAdapter(requireContext(), this, emptyList()) }

    /**
     * Unlike the list adapter, a new BannerAdapter is built on every call, so each refresh
     * replaces the pager's adapter and rebinds the indicator to it.
     */
    fun applyConfigs(configs: Configs) {
        adapter.setItems(configs.items)
        adapter.notifyDataSetChanged()
        val adapter2 =
            BannerAdapter(
                requireContext(),
                configs.banners,
                this,
            )
        view?.findViewById<ViewPager2>(R.id.vitrin_banner_pager)?.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            this.adapter = adapter2
            setPageTransformer(
                PagerMarginTransformer(24),
            )
        }
        view?.findViewById<CircleIndicator3>(R.id.vitrin_banner_indicator)?.apply {
            setViewPager(view?.findViewById<ViewPager2>(R.id.vitrin_banner_pager))
            // With null or one banner the size is 0 or 1, below 2, so the dots are hidden;
            // INVISIBLE still keeps their space in the layout.
            if ((configs.banners?.size ?: 0) < 2) visibility = View.INVISIBLE else visibility =
                View.VISIBLE
        }
        // Lets the indicator redraw its dots when the banner data changes; the !! throws if the
        // view or the indicator is absent at this point.
        adapter2.registerAdapterDataObserver(view?.findViewById<CircleIndicator3>(R.id.vitrin_banner_indicator)!!.adapterDataObserver)
    }

    /**
     * Banners go through the same dispatch as list items, so a banner behaves exactly like an item
     * with the same fields.
     */
    override fun onBannerClick(vitrinChildView: VitrinChildView) {
        onItemClick(vitrinChildView)
    }

    /**
     * A detached fragment drops the failure silently; otherwise it ends the refresh spinner and
     * shows the same message as an unsuccessful response in onResponse.
     */
    override fun onFailure(call: Call<Configs>, t: Throwable) {
        if (!isAdded || view == null || context == null) return
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        showError(R.string.getting_contactus_data_failed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(
        R.layout.fragment_home,
        container,
        false,
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // A swipe calls onRefresh, which reloads with forceCall set so the cached configs are
        // bypassed.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener(this)
        view.findViewById<RecyclerView>(R.id.vitrin_recycler)?.apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false,
            )
            adapter = this@HomeFragment.adapter
            setHasFixedSize(true)
        }

        // The first load uses the cached configs when present, so opening the screen again
        // normally makes no network call.
        loadConfigs(false)
    }

    override fun onRefresh() = loadConfigs(true)

    /**
     * The loading indicator shown by openRegister stays up until the API answers; success hides it
     * before choosing a screen, and errors go to handleError.
     */
    private fun checkRegistration(s: String?) {
        App.instance().userService().checkRegister(
            "$s/",
            object : ApiCallback<RegisterResponse> {
                override fun onSuccess(result: RegisterResponse) {
                    hideLoading()
                    // Decision order: no user, or a status that is set and not ACCEPTED, opens
                    // DefineUserActivity with the response; otherwise an inactive lock shows
                    // ActivateKilidDialog, a WAITING account opens DefineUserActivity,
                    // canOpenAccount opens OpenAccountActivity, and anything else shows the
                    // coming-soon toast.
                    if (result.user != null) {
                        if (result.status != null && result.status != RegisterStatus.ACCEPTED) {
                            startActivity(
                                Intent(
                                    context,
                                    DefineUserActivity::class.java,
                                ).putExtra(
                                    "register_response",
                                    result,
                                ),
                            )
                        } else {
                            if (!LockPrefs.isActivated()) {
                                ActivateKilidDialog().show(parentFragmentManager, "tag")
                            } else {
                                if (result.accountStatus == AccountStatus.WAITING) {
                                    startActivity(
                                        Intent(
                                            context,
                                            DefineUserActivity::class.java,
                                        ).putExtra(
                                            "register_response",
                                            result,
                                        ),
                                    )
                                } else {
                                    if (result.canOpenAccount) {
                                        startActivity(
                                            Intent(context, OpenAccountActivity::class.java),
                                        )
                                    } else {
                                        Toast.makeText(context, R.string.coming_soon, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    } else {
                        startActivity(
                            Intent(
                                context,
                                DefineUserActivity::class.java,
                            ).putExtra(
                                "register_response",
                                result,
                            ),
                        )
                    }
                }

                override fun onError(i: ApiError?) {
                    handleError(i)
                }
            },
        )
    }

    /**
     * Only sends a local broadcast built by MainFragment.createTabIntent(2); it is what the
     * contact-us target runs.
     */
    private fun hasPermission() =
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(MainFragment.createTabIntent(2))

    /**
     * With cached configs and forceCall false, the configs are applied at once; otherwise the
     * request is enqueued with this fragment as callback, so the result arrives in onResponse or
     * onFailure.
     */
    private fun loadConfigs(forceCall: Boolean) {
        val configs = (baseActivity.application as AbstractApplication).configs
        if (configs == null || forceCall)
            baseActivity.api().configService().getConfigs().enqueue(this)
        else applyConfigs(configs)
    }

    override fun onResponse(
        call: Call<Configs>,
        response: Response<Configs>,
    ) {
        // Responses are dropped when the view is gone or the call was cancelled. A response with
        // no usable body ends the refresh and shows an error.
        if (view == null || call.isCanceled()) return
        if (!response.isSuccessful() || response.body() == null) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            showError(R.string.getting_contactus_data_failed)
            return
        }
        // Stored on the application before applying, so later non-forced loads and openRegister
        // reuse it without a request.
        response.body()?.let {
            (baseActivity.application as AbstractApplication).configs = it
            applyConfigs(it)
        }
        // The spinner is cleared only after the new configs are applied.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
    }

    /**
     * Precedence: a non-empty packageName wins, then a non-null url, then target; an item with
     * both packageName and url opens the app and keeps the url only as its fallback.
     */
    override fun onItemClick(vitrinChildView: VitrinChildView) {
        val appPackageName = vitrinChildView.packageName
        if (!appPackageName.isNullOrEmpty()) {
            openApp(appPackageName, vitrinChildView.url)
        } else if (vitrinChildView.url != null) {
            openUrl(vitrinChildView.url)
        } else when (vitrinChildView.target) {
            VitrinTarget.TARGET_IBAN -> {
                openIbanInquiry()
            }

            VitrinTarget.TARGET_PICHAK -> {
                openPichak()
            }

            VitrinTarget.TARGET_CONTACT_US -> {
                hasPermission()
            }

            // The video target opens VideoDialog through showContactDialog.
            VitrinTarget.TARGET_VIDEO -> {
                showContactDialog()
            }

            VitrinTarget.TARGET_BARAT -> {
                openBaratTab()
            }

            VitrinTarget.TARGET_SEJAM -> {
                openSejam()
            }

            VitrinTarget.TARGET_REGISTER -> {
                openRegister()
            }

            VitrinTarget.TARGET_SAYYAD -> {
                openSayyadInquiry()
            }

            VitrinTarget.COMING_SOON -> {
                Toast.makeText(context, R.string.coming_soon, Toast.LENGTH_SHORT).show()
            }

            VitrinTarget.UNKNOWN -> {
                Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
            }

            else -> {}
        }
    }

    /**
     * With configs cached, a registerUrl in them is saved to SessionManager before the check, and
     * without one the value last saved there is used; with no cached configs they are fetched
     * first and ConfigCallback continues the same way.
     */
    private fun openRegister() {
        showLoading()
        val application = AbstractApplication.getInstance()
        application.configs?.run {
            if (registerUrl == null) {
                checkRegistration(SessionManager.getInstance().registerUrl)
            } else {
                SessionManager.getInstance().registerUrl = registerUrl!!
                checkRegistration(registerUrl)
            }
        } ?: App.instance().configRepository().loadConfigs(ConfigCallback(application, this))
    }

    /**
     * When activated, the Sejam status is fetched first: code "0" goes on to the web data with the
     * loading indicator still shown, another code hides it and opens SejamFragment with that
     * status, and a null status only hides it. When not activated, the status step is skipped.
     */
    private fun openSejam() {
        if (LockPrefs.isActivated()) {
            showLoading()
            baseActivity
                .api()
                .sejamService()
                .getSejamStatus(
                    object : ApiCallback<SejamStatus> {
                        override fun onSuccess(mf: SejamStatus?) {
                            mf?.let {
                                if (it.code.equals("0")) openSejamWeb() else {
                                    hideLoading()
                                    addFragment(SejamFragment.newInstance(it))
                                }
                            } ?: hideLoading()
                        }

                        override fun onError(i: ApiError?) {
                            handleError(i)
                        }
                    },
                )
        } else {
            showLoading()
            openSejamWeb()
        }
    }

    /**
     * Gated like openPichak; the inquiry screens below open without the activation check.
     */
    private fun openBaratTab() {
        if (LockPrefs.isActivated()) {
            addFragment(BaratTabHolderFragment())
        } else ActivateKilidDialog().show(parentFragmentManager, "tag")
    }

    private fun openSayyadInquiry() {
        addFragment(SayyadInquiryFragment())
    }

    private fun openIbanInquiry() {
        addFragment(IbanInquiryTabHolder())
    }

    private fun openPichak() {
        if (LockPrefs.isActivated()) {
            addFragment(PichakFragment())
        } else ActivateKilidDialog().show(parentFragmentManager, "tag")
    }

    private fun showContactDialog() {
        VideoDialog(baseActivity).show()
    }

    /**
     * No activity able to view the URI gives the unknown-error toast instead of a crash.
     */
    private fun openUrl(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An installed package is launched directly. If it is not installed and url is empty, the
     * market: URI is tried and returns on success; when no app handles it, the Play Store web page
     * is opened instead. A non-empty url is opened through openUrl.
     */
    private fun openApp(
        appPackageName: String,
        url: String?,
    ) {
        var intent: Intent? = requireContext().packageManager.getLaunchIntentForPackage(appPackageName)
        if (intent != null) {
            startActivity(intent)
        } else {
            if (TextUtils.isEmpty(url)) {
                intent =
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName"),
                            ),
                        )
                        return
                    } catch (anfe: ActivityNotFoundException) {
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"),
                        )
                    }
                startActivity(intent)
            } else {
                openUrl(url)
            }
        }
    }

    /**
     * Called only after openSejam has shown the loading indicator, which is hidden here on
     * success; without a data payload the sejam URL error is shown.
     */
    private fun openSejamWeb() {
        baseActivity.api().sejamService().getSejamWebData(
            object : ApiCallback<SejamWebResponse> {
                override fun onSuccess(data: SejamWebResponse?) {
                    hideLoading()
                    data?.data?.let {
                        addFragment(SejamWebFragment.newInstance(it.url, it.body.toString()))
                    } ?: showError(R.string.sejam_url_error)
                }

                override fun onError(response: ApiError?) {
                    handleError(response)
                }
            },
            null,
        )
    }

    /**
     * Continues openRegister after configs had to be fetched, mirroring its registerUrl handling
     * once the result is stored on the application.
     */
    class ConfigCallback(
        private val app: AbstractApplication,
        private val fragment: HomeFragment,
    ) : ApiCallback<Configs> {
        override fun onSuccess(data: Configs?) {
            // A null result only hides the loading indicator, so no registration check follows.
            data?.run {
                app.configs = this
                // Without a registerUrl the value last stored in SessionManager is used instead.
                if (registerUrl == null) {
                    fragment.checkRegistration(SessionManager.getInstance().registerUrl)
                } else {
                    SessionManager.getInstance().registerUrl = registerUrl!!
                    fragment.checkRegistration(registerUrl)
                }
            } ?: fragment.hideLoading()
        }

        /**
         * Errors go to the fragment's handleError, as the other API callbacks in this class do.
         */
        override fun onError(response: ApiError?) {
            fragment.handleError(response)
        }
    }
}
