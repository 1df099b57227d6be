package unnamed;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module definition in which each block below registers one singleton factory with the module
 * passed to invoke.
 */
public final class NetworkModuleBuilder extends cv3 implements qs2 {
    public static final NetworkModuleBuilder INSTANCE = new NetworkModuleBuilder();

    public NetworkModuleBuilder() {
        super(1);
    }

    /**
     * Untyped entry point that forwards to the typed invoke below.
     */
    @Override
    public Object invoke(Object module) {
        this.invoke((kk4) module);
        return rx7.a;
    }

    // Registers every networking dependency as a singleton of the module.
    public final void invoke(kk4 $this$module) {
        // The client singleton has no qualifier, so providers resolve it by type alone.
        ClientProvider defOkHttpClient = ClientProvider.INSTANCE;
        jm6.a scopeRegistry = jm6.e;
        t97 qualifier$iv = scopeRegistry.a();
        xs3 kind = xs3.Singleton;
        List secondaryTypes$iv = gu0.k();
        i10 beanDefinition$iv = new i10(qualifier$iv, k46.b(iy4.class), null, defOkHttpClient, kind, secondaryTypes$iv);
        nz6 instanceFactory$iv = new nz6(beanDefinition$iv);
        $this$module.f(instanceFactory$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory$iv);
        }

        new lt3($this$module, instanceFactory$iv);
        // Two String singletons exist, so every String lookup must name "main_base_url" or
        // "logger_base_url". These names must match the ones used in the Retrofit providers.
        t97 qualifier2$iv = os5.b("main_base_url");
        MainBaseUrlProvider defMainBaseUrlProvider = MainBaseUrlProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition2$iv = new i10(qualifier$iv, k46.b(String.class), qualifier2$iv, defMainBaseUrlProvider, kind, secondaryTypes$iv);
        nz6 instanceFactory2$iv = new nz6(beanDefinition2$iv);
        $this$module.f(instanceFactory2$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory2$iv);
        }

        new lt3($this$module, instanceFactory2$iv);
        qualifier2$iv = os5.b("logger_base_url");
        LoggerBaseUrlProvider defLoggerBaseUrlProvider = LoggerBaseUrlProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition3$iv = new i10(qualifier$iv, k46.b(String.class), qualifier2$iv, defLoggerBaseUrlProvider, kind, secondaryTypes$iv);
        nz6 instanceFactory3$iv = new nz6(beanDefinition3$iv);
        $this$module.f(instanceFactory3$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory3$iv);
        }

        new lt3($this$module, instanceFactory3$iv);
        // This is a plain Gson singleton. The converter factory below builds its own Gson through
        // NetworkModule instead of using this one.
        GsonProvider defProvider = GsonProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition4$iv = new i10(qualifier$iv, k46.b(Gson.class), null, defProvider, kind, secondaryTypes$iv);
        nz6 instanceFactory4$iv = new nz6(beanDefinition4$iv);
        $this$module.f(instanceFactory4$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory4$iv);
        }

        new lt3($this$module, instanceFactory4$iv);
        GsonConverterFactoryProvider defProvider2 = GsonConverterFactoryProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition5$iv = new i10(qualifier$iv, k46.b(GsonConverterFactory.class), null, defProvider2, kind, secondaryTypes$iv);
        nz6 instanceFactory5$iv = new nz6(beanDefinition5$iv);
        $this$module.f(instanceFactory5$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory5$iv);
        }

        new lt3($this$module, instanceFactory5$iv);
        // Two Retrofit singletons are told apart by "main_retrofit" and "logger_retrofit", so
        // consumers must name the qualifier they want.
        qualifier2$iv = os5.b("main_retrofit");
        MainRetrofitProvider defRetrofitProvider = MainRetrofitProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition6$iv = new i10(qualifier$iv, k46.b(Retrofit.class), qualifier2$iv, defRetrofitProvider, kind, secondaryTypes$iv);
        nz6 instanceFactory6$iv = new nz6(beanDefinition6$iv);
        $this$module.f(instanceFactory6$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory6$iv);
        }

        new lt3($this$module, instanceFactory6$iv);
        qualifier2$iv = os5.b("logger_retrofit");
        LoggerRetrofitProvider defRetrofitProvider2 = LoggerRetrofitProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition7$iv = new i10(qualifier$iv, k46.b(Retrofit.class), qualifier2$iv, defRetrofitProvider2, kind, secondaryTypes$iv);
        nz6 instanceFactory7$iv = new nz6(beanDefinition7$iv);
        $this$module.f(instanceFactory7$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory7$iv);
        }

        new lt3($this$module, instanceFactory7$iv);
        ClientWrapperProvider defProvider3 = ClientWrapperProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition8$iv = new i10(qualifier$iv, k46.b(ClientWrapper.class), null, defProvider3, kind, secondaryTypes$iv);
        nz6 instanceFactory8$iv = new nz6(beanDefinition8$iv);
        $this$module.f(instanceFactory8$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory8$iv);
        }

        new lt3($this$module, instanceFactory8$iv);

        // Registered last, yet ClientProvider resolves it when the client is created, so it must
        // stay registered in this module.
        SessionManagerProvider defProvider4 = SessionManagerProvider.INSTANCE;
        qualifier$iv = scopeRegistry.a();
        secondaryTypes$iv = gu0.k();
        i10 beanDefinition9$iv = new i10(qualifier$iv, k46.b(SessionManager.class), null, defProvider4, kind, secondaryTypes$iv);
        nz6 instanceFactory9$iv = new nz6(beanDefinition9$iv);
        $this$module.f(instanceFactory9$iv);
        if ($this$module.e()) {
            $this$module.g(instanceFactory9$iv);
        }

        new lt3($this$module, instanceFactory9$iv);
    }
}
