/*
 * Runs one of many unrelated background jobs, chosen by the integer kind given at construction.
 * The jobs include saving default event parameters to SQLite, routing an analytics event through
 * an optional per-app engine, fetching a URL and handing back the result, reading an app instance
 * id subject to storage consent, toggling constraint-proxy receivers, and exporting text to the
 * Downloads folder. Each constructor stores its inputs in the untyped slots arg1, arg2 and arg3,
 * and run() casts them back according to kind. The slot a value goes into must therefore match the
 * branch that reads it. run() catches every throwable and rethrows it unchecked through rethrow().
 */
package app.task;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.tts.TtsBridge;
import com.DraviLix.MainActivity;
import com.google.android.gms.internal.ads.d00;
import com.google.android.gms.internal.ads.fm;
import com.google.android.gms.internal.ads.he0;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.qq;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.measurement.b2_2;
import com.google.android.gms.internal.measurement.b_2;
import com.google.android.gms.internal.measurement.c2_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.e2_2;
import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.t1_2;

import app.task.a0_2;
import app.task.a_2;
import app.task.y_2;

import h3.a2_2;
import h3.a3_2;
import h3.b1_2;
import h3.c0_2;
import h3.c1_2;
import h3.d3_2;
import h3.f3_2;
import h3.g1_2;
import h3.h1;
import h3.k1_2;
import h3.l2;
import h3.n0_2;
import h3.o2_2;
import h3.s0_2;
import h3.u0_2;
import h3.x0;
import h3.x1_2;
import h3.y2_2;
import h3.z1_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import v1.d2_2;

/**
 * Kinds 0 through 19 each have their own case in run(); every other value, negative ones included,
 * goes to the file-export default branch.
 */
public final class TaskRunner implements Runnable {
    /**
     * Fixed at construction; it alone decides which branch of run() reads the three slots.
     */
    public final int kind;
    /**
     * Untyped slot whose meaning depends on kind. For example, it holds the Bundle for kind 3 and
     * the text to write for the default branch.
     */
    public Object arg1;
    public Object arg2;
    public Object arg3;

    /**
     * Leaves all three slots null. The fields are public, so a caller can fill them before run()
     * is called.
     */
    public TaskRunner(int kind){
        this.kind = kind;
    }

    /**
     * Takes its slots in the order arg3, arg2, arg1, unlike the next constructor, and ignores
     * flag. Swapping two arguments here gives a ClassCastException in run().
     */
    public TaskRunner(Object arg3, Object arg2, Object arg1, int kind, boolean flag){
        this.kind = kind;
        this.arg3 = arg3;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }

    /**
     * Slot order here is arg2, arg1, arg3, which differs from the five-argument constructor.
     */
    public TaskRunner(Object arg2, Object arg1, Object arg3, int kind){
        this.kind = kind;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.arg3 = arg3;
    }

    /**
     * Prepares kind 3. The Bundle goes to arg1 and the appId to arg3, which is where case 3 reads
     * them.
     */
    public TaskRunner(g1_2 handler, String appId, Bundle parameters){
        this.kind = 3;
        this.arg2 = handler;
        this.arg3 = appId;
        this.arg1 = parameters;
    }

    /**
     * Looks up a record by the id in arg1 through h().q on the database in arg2. A null result, or
     * one whose j equals k0.c_2.i, is ignored.
     */
    private final void applyWorkState(){
        t0.a_2 spec = ((WorkDatabase) this.arg2).h().q((String) this.arg1);
        if (spec != null && !k0.c_2.i.equals(spec.j)){
            // Under the lock object t, the record is put in map w keyed by id and added to x. The
            // whole of x is then passed to y.b. Both steps stay inside the lock, so y.b sees a
            // collection that matches the map.
            synchronized (((s0.a_2) this.arg3).t){
                ((s0.a_2) this.arg3).w.put((String) this.arg1, spec);
                ((s0.a_2) this.arg3).x.add(spec);
                s0.a_2 tracker = (s0.a_2) this.arg3;
                tracker.y.b(tracker.x);
            }
        }
    }

    /**
     * Forwards name and params to the listener held in field u of arg2. If no listener is set, the
     * call is dropped silently.
     */
    private final void dispatchCookieCallback(){
        w0_2 source = (w0_2) this.arg2;
        String name = (String) this.arg1;
        HashMap params = (HashMap) this.arg3;
        qq listener = (d00) source.u;
        if (listener == null){
            return;
        }
        listener.a(name, params);
    }

    /**
     * Blocks until the future in arg3 completes, then reports the id in arg1 with its boolean
     * outcome to arg2.a.
     */
    private final void notifyFutureResult(){
        boolean result;
        try {
            result = (Boolean) ((v0.i_2) this.arg3).get();
        } catch (InterruptedException | ExecutionException unused){
            // An interrupted wait or a failed computation is reported as true, not propagated.
            result = true;
        }
        ((l0.b_2) this.arg2).a((String) this.arg1, result);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked at runtime and the original throwable escapes
        // unchanged. Callers write throw rethrow(x) so the compiler treats the path as ending
        // there.
        throw (T) thrown;
    }

    /**
     * Passes the id in arg1 and the object in arg3 to e_3.e of the object in arg2.
     */
    private final void registerCallback(){
        ((l0.k_2) this.arg2).e_3.e((String) this.arg1, (w3.e_2) this.arg3);
    }

    /**
     * Same consent-gated lookup as case 9, but the result goes to utils.P together with the
     * receiver in arg1 instead of into an AtomicReference.
     */
    private final void syncAppInstanceId(){
        f3_2 appData = (f3_2) this.arg2;
        j0_2 receiver = (j0_2) this.arg1;
        l2 client = (l2) this.arg3;
        c1_2 component = (c1_2) client.b;
        // Stays null unless the service returns an id. For example, when consent is denied, the
        // service is missing or a RemoteException occurs, P receives null.
        String appInstanceId = null;
        try {
            s0_2 prefs = component.h;
            c1_2.g(prefs);
            // With analytics storage denied, the id held in tracker.h and in settings.g is
            // cleared, and the service is not asked.
            if (!prefs.x().f(h3.h_2.ANALYTICS_STORAGE)){
                h3.j0_2 log = component.i;
                c1_2.i(log);
                log.l.e("Analytics storage consent denied; will not get app instance id");
                x1_2 tracker = component.p;
                c1_2.h(tracker);
                tracker.h.set(null);
                s0_2 settings = component.h;
                c1_2.g(settings);
                settings.g.c(null);
            } else {
                c0_2 service = client.e;
                if (service == null){
                    h3.j0_2 log = component.i;
                    c1_2.i(log);
                    log.g.e("Failed to get app instance id");
                } else {
                    // A null id from the service leaves the cached values unchanged, but C() is
                    // still called.
                    appInstanceId = service.b1(appData);
                    if (appInstanceId != null){
                        x1_2 tracker = component.p;
                        c1_2.h(tracker);
                        tracker.h.set(appInstanceId);
                        s0_2 settings = component.h;
                        c1_2.g(settings);
                        settings.g.c(appInstanceId);
                    }
                    client.C();
                }
            }
        } catch (RemoteException e) {
            h3.j0_2 log = component.i;
            c1_2.i(log);
            log.g.f(e, "Failed to get app instance id");
        } finally {
            // Runs on every path, so the receiver always gets an answer, even after a
            // RemoteException.
            d3_2 utils = component.l;
            c1_2.g(utils);
            utils.P(appInstanceId, receiver);
        }
    }

    /**
     * Reads four flags from the broadcast intent and enables or disables the matching receiver
     * class for each. A missing extra defaults to false, which disables that proxy.
     */
    private final void updateConstraintProxies(){
        BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.arg3;
        Context context = (Context) this.arg1;
        Intent intent = (Intent) this.arg2;
        try {
            boolean batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
            boolean batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
            boolean storageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
            boolean networkStateProxyEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
            k0.l_2.e().c(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLowProxyEnabled + "), BatteryChargingProxy enabled (" + batteryChargingProxyEnabled + "), StorageNotLowProxy (" + storageNotLowProxyEnabled + "), NetworkStateProxy enabled (" + networkStateProxyEnabled + ")");
            u0.d_2.a(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
            u0.d_2.a(context, ConstraintProxy$BatteryChargingProxy.class, batteryChargingProxyEnabled);
            u0.d_2.a(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLowProxyEnabled);
            u0.d_2.a(context, ConstraintProxy$NetworkStateProxy.class, networkStateProxyEnabled);
        } finally {
            // In finally, so the asynchronous broadcast is finished even when enabling a component
            // throws. Without it the pending result would never be released.
            pendingResult.finish();
        }
    }

    /**
     * Wraps the outcome of a kind-8 fetch in z1_2 and queues it with worker.A instead of acting on
     * it on the fetching thread.
     */
    public void deliverResponse(int responseCode, IOException error, byte[] body, Map headers){
        b1_2 worker = ((c1_2) ((a2_2) this.arg1).b).j;
        c1_2.i(worker);
        worker.A(new z1_2(this, responseCode, error, body, headers));
    }

    @Override
    public final void run(){
        // Every throwable from any branch reaches rethrow() below, so checked exceptions leave
        // run() without being declared.
        try {
            switch (this.kind){
                case 0: {
                    a_2 target = (a_2) this.arg2;
                    Bundle bundle = (Bundle) this.arg1;
                    fm callback = (fm) this.arg3;
                    // If no CookieManager is available, third-party cookies are reported as not
                    // accepted.
                    x1.j_2 webViewHelper = u1.k_2.C.f;
                    Context context = target.a;
                    CookieManager cookieManager = webViewHelper.d();
                    bundle.putBoolean("accept_3p_cookie", cookieManager != null ? cookieManager.acceptThirdPartyCookies(target.b) : false);
                    // The Bundle, now carrying accept_3p_cookie, is put into o1.e_2(2). It is then
                    // wrapped and passed with the callback in arg3 to j0.h_2.l.
                    o1.e_2 builder = (o1.e_2) new o1.e_2(2).f(bundle);
                    j0.h_2.l(context, new o1.f_2(builder), callback);
                    return;
                }
                case 1: {
                    y_2 cache = (y_2) this.arg2;
                    Object view = this.arg1;
                    Pair request = (Pair) this.arg3;
                    // The cache key is whether third-party cookies are accepted for the view.
                    // Anything that is not a WebView, or has no CookieManager, counts as false.
                    boolean acceptsThirdParty = false;
                    if (view instanceof WebView){
                        CookieManager cookieManager = u1.k_2.C.f.d();
                        if (cookieManager != null){
                            acceptsThirdParty = cookieManager.acceptThirdPartyCookies((WebView) view);
                        }
                    }
                    Boolean key = Boolean.valueOf(acceptsThirdParty);
                    HashMap entries = cache.a;
                    a0_2 entry = (a0_2) entries.get(key);
                    if (entry != null){
                        // getClass() throws a NullPointerException if k is null before the clock
                        // is read.
                        u1.k_2.C.k.getClass();
                        // A cached entry is reused only while its c lies strictly in the future.
                        // For example, with c = now + 5000 the request is answered at once, while
                        // c equal to now sends it to the pending list.
                        if (entry.c > System.currentTimeMillis()){
                            cache.e(entry, request, true);
                            return;
                        }
                    }
                    // Requests that miss are queued per key. A list is created on first use and
                    // grows with each later miss.
                    HashMap pendingByKey = cache.b;
                    List pending = (List) pendingByKey.get(key);
                    if (pending == null){
                        pending = new ArrayList();
                        pendingByKey.put(key, pending);
                    }
                    pending.add(request);
                    return;
                }
                case 2: {
                    String action = (String) this.arg1;
                    Pair[] extras = (Pair[]) this.arg3;
                    he0 reporter = (he0) this.arg2;
                    reporter.getClass();
                    // Works on a copy, so reporter.a itself is never changed. ConcurrentHashMap
                    // rejects null keys and values, which the emptiness checks below keep out.
                    ConcurrentHashMap params = new ConcurrentHashMap(reporter.a);
                    if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)){
                        params.put("action", action);
                    }
                    // Extras are applied in order, so a later pair overrides an earlier one with
                    // the same name. An extra named "action" also overrides the action argument.
                    // Pairs with an empty name or value are dropped.
                    for (Pair extra : extras){
                        String name = (String) extra.first;
                        String value = (String) extra.second;
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)){
                            params.put(name, value);
                        }
                    }
                    reporter.b(params);
                    return;
                }
                case 3: {
                    g1_2 handler = (g1_2) this.arg2;
                    String appId = (String) this.arg3;
                    Bundle parameters = (Bundle) this.arg1;
                    h3.l_2 store = handler.r.c;
                    y2_2.G(store);
                    store.s();
                    store.t();
                    c1_2 component = (c1_2) store.b;
                    // appId and the literal "dep" are each passed to s2.x_2.e before any
                    // parameters are handled.
                    s2.x_2.e(appId);
                    s2.x_2.e("dep");
                    TextUtils.isEmpty("");
                    h3.r_2 params = null;
                    // Copies the caller's Bundle, so removing keys below does not touch it. A null
                    // or empty Bundle skips this block.
                    if (parameters != null && !parameters.isEmpty()){
                        Bundle copy = new Bundle(parameters);
                        Iterator<String> it = copy.keySet().iterator();
                        while (it.hasNext()){
                            String name = it.next();
                            // A null key is logged and removed, not stored.
                            if (name == null){
                                h3.j0_2 log = component.i;
                                c1_2.i(log);
                                log.g.e("Param name can't be null");
                                it.remove();
                            } else {
                                d3_2 utils = component.l;
                                c1_2.g(utils);
                                // Each value is passed through utils.w. A null result drops the
                                // key with a log entry; otherwise utils.I writes the result back
                                // under the same name.
                                Object value = utils.w(copy.get(name), name);
                                if (value == null){
                                    h3.j0_2 log = component.i;
                                    c1_2.i(log);
                                    log.j.f(component.m.e(name), "Param value can't be null");
                                    it.remove();
                                } else {
                                    d3_2 valueUtils = component.l;
                                    c1_2.g(valueUtils);
                                    valueUtils.I(copy, name, value);
                                }
                            }
                        }
                        params = new h3.r_2(copy);
                    }
                    // With no usable parameters an empty Bundle is still serialized and stored, so
                    // the row for appId is replaced by an empty one.
                    if (params == null){
                        params = new h3.r_2(new Bundle());
                    }
                    BaseBundle values = params.r;
                    n0_2 converter = store.c.g;
                    y2_2.G(converter);
                    b2_2 builder = c2_2.p();
                    if (builder.t){
                        builder.h();
                        builder.t = false;
                    }
                    // A(0, ...) is applied to the builder before the parameters are added.
                    c2_2.A(0, (c2_2) builder.s);
                    // Each remaining key becomes one entry holding its name, and converter.X fills
                    // in the value. The serialized bytes are what gets stored under "parameters".
                    for (String name : values.keySet()){
                        e2_2 param = f2_2.p();
                        param.j(name);
                        Object value = values.get(name);
                        s2.x_2.h(value);
                        converter.X(param, value);
                        builder.k(param);
                    }
                    byte[] data = ((c2_2) builder.f()).b();
                    h3.j0_2 log = component.i;
                    c1_2.i(log);
                    log.o.g("Saving default event parameters, appId, data size", component.m.d(appId), Integer.valueOf(data.length));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("app_id", appId);
                    contentValues.put("parameters", data);
                    try {
                        // A row that collides on a unique key replaces the old one instead of
                        // failing.
                        if (store.K().insertWithOnConflict("default_event_params", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1){
                            c1_2.i(log);
                            // A -1 row id from the insert is only logged; nothing is thrown or
                            // retried.
                            log.g.f(h3.j0_2.z(appId), "Failed to insert default event parameters (got -1). appId");
                            return;
                        }
                        return;
                    } catch (SQLiteException e) {
                        c1_2.i(log);
                        log.g.g("Error storing default event parameters. appId", h3.j0_2.z(appId), e);
                        return;
                    }
                }
                case 4: {
                    f3_2 appData = (f3_2) this.arg1;
                    y2_2 processor = ((g1_2) this.arg3).r;
                    processor.a();
                    h3.c_2 conditional = (h3.c_2) this.arg2;
                    // A null result from conditional.t.c() selects m; any other value selects p.
                    if (conditional.t.c() == null){
                        processor.m(conditional, appData);
                        return;
                    } else {
                        processor.p(conditional, appData);
                        return;
                    }
                }
                case 5: {
                    g1_2 handler = (g1_2) this.arg3;
                    h3.s event = (h3.s) this.arg2;
                    String eventName = event.r;
                    h3.r_2 eventParams = event.s;
                    // A "_cmp" event whose "_cis" parameter is "referrer broadcast" or "referrer
                    // API" is logged as filtered. It is renamed to "_cmpx", keeping its
                    // parameters, origin and time.
                    if ("_cmp".equals(eventName) && eventParams != null && eventParams.r.size() != 0){
                        String source = eventParams.r.getString("_cis");
                        if ("referrer broadcast".equals(source) || "referrer API".equals(source)){
                            handler.r.c().m.f(event.toString(), "Event has been filtered ");
                            event = new h3.s("_cmpx", event.s, event.t, event.u);
                        }
                    }
                    f3_2 appData = (f3_2) this.arg1;
                    x0 configs = handler.r.a;
                    y2_2.G(configs);
                    String appId = appData.r;
                    // Without an appId the event goes straight to U, unchanged.
                    if (!TextUtils.isEmpty(appId)){
                        h.i_2 configMap = configs.i;
                        t1_2 config = (t1_2) configMap.getOrDefault(appId, null);
                        // A missing config, or one whose l() is 0, also sends the unchanged event
                        // to U.
                        if (config == null || config.l() == 0){
                            handler.U(event, appData);
                            return;
                        }
                        handler.r.c().o.f(appData.r, "EES config found for");
                        x0 engineConfigs = handler.r.a;
                        y2_2.G(engineConfigs);
                        String engineAppId = appData.r;
                        e0_2 engine = null;
                        if (!TextUtils.isEmpty(engineAppId)) {
                            h3.w0_2 engineCache = engineConfigs.k;
                            if (engineAppId == null) {
                                engineCache.getClass();
                                t6.b_2.h("key == null");
                                return;
                            }
                            // Cache lookup; on a miss the engine is loaded and stored unless another one got in first
                            Object cached;
                            synchronized (engineCache) {
                                cached = ((LinkedHashMap) engineCache.e).get(engineAppId);
                                if (cached != null) {
                                    // Hit and miss counters c and d are updated under the cache
                                    // lock, so concurrent callers do not lose counts.
                                    engineCache.c++;
                                } else {
                                    engineCache.d++;
                                }
                            }
                            if (cached == null) {
                                s2.x_2.e(engineAppId);
                                x0 loader = (x0) engineCache.f;
                                loader.t();
                                s2.x_2.e(engineAppId);
                                // The loader builds the engine only when it has a config for the
                                // id with l() not 0. It uses z when a non-null entry is already
                                // present and y otherwise, then reads the result from a copy of
                                // its own cache map.
                                t1_2 loadedConfig = !TextUtils.isEmpty(engineAppId) ? (t1_2) loader.i.getOrDefault(engineAppId, null) : null;
                                Object created = null;
                                if (loadedConfig != null && loadedConfig.l() != 0) {
                                    if (!loader.i.containsKey(engineAppId) || loader.i.getOrDefault(engineAppId, null) == null) {
                                        loader.y(engineAppId);
                                    } else {
                                        loader.z(engineAppId, (t1_2) loader.i.getOrDefault(engineAppId, null));
                                    }
                                    h3.w0_2 loaderCache = loader.k;
                                    synchronized (loaderCache) {
                                        created = (e0_2) new LinkedHashMap((LinkedHashMap) loaderCache.e).get(engineAppId);
                                    }
                                }
                                if (created != null) {
                                    Object previous;
                                    synchronized (engineCache) {
                                        // If another thread stored an engine for the id meanwhile,
                                        // that one is put back and used, so each id keeps a single
                                        // engine. Only a fresh insert increments b and calls b().
                                        previous = ((LinkedHashMap) engineCache.e).put(engineAppId, created);
                                        if (previous != null) {
                                            ((LinkedHashMap) engineCache.e).put(engineAppId, previous);
                                        } else {
                                            engineCache.b++;
                                        }
                                    }
                                    if (previous != null){
                                        cached = previous;
                                    } else {
                                        engineCache.b();
                                        cached = created;
                                    }
                                }
                            }
                            engine = (e0_2) cached;
                        }
                        // Without an engine the event is logged and passed to U unchanged.
                        if (engine == null){
                            handler.r.c().o.f(appData.r, "EES not loaded for");
                            handler.U(event, appData);
                            return;
                        }
                        boolean applied;
                        try {
                            y2_2.G(handler.r.g);
                            // The engine sees the parameters as a map and, if k1_2.f maps the
                            // name, the mapped name. The event passed on to U keeps its own name.
                            HashMap params = n0_2.W(event.s.c(), true);
                            String name = event.r;
                            String mapped = k1_2.f(name, k1_2.c, k1_2.a);
                            if (mapped != null){
                                name = mapped;
                            }
                            applied = engine.b(new b_2(name, event.u, params));
                        } catch (com.google.android.gms.internal.measurement.u0_2 e) {
                            handler.r.c().g.g("EES error. appId, eventName", appData.s, event.r);
                            applied = false;
                        }
                        if (!applied){
                            handler.r.c().o.f(event.r, "EES was not applied to event");
                            handler.U(event, appData);
                            return;
                        }
                        b3.f_2 result = engine.c;
                        // When the engine's result t differs from s, the edited event is built
                        // from t and sent in place of the original. Otherwise the original is
                        // sent.
                        if (!((b_2) result.t).equals((b_2) result.s)){
                            handler.r.c().o.f(event.r, "EES edited event");
                            y2_2.G(handler.r.g);
                            handler.U(n0_2.N((b_2) engine.c.t), appData);
                        } else {
                            handler.U(event, appData);
                        }
                        // Events the engine created are each converted and passed to U after the
                        // main event, whether or not the main event was edited.
                        if (!((ArrayList) engine.c.u).isEmpty()){
                            Iterator createdEvents = ((ArrayList) engine.c.u).iterator();
                            while (createdEvents.hasNext()){
                                b_2 createdEvent = (b_2) createdEvents.next();
                                handler.r.c().o.f(createdEvent.a, "EES logging created event");
                                y2_2.G(handler.r.g);
                                handler.U(n0_2.N(createdEvent), appData);
                            }
                            return;
                        }
                        return;
                    } else {
                        handler.U(event, appData);
                        return;
                    }
                }
                case 6: {
                    y2_2 processor = ((g1_2) this.arg3).r;
                    processor.a();
                    // Passes the event in arg2 and the string in arg1 to i after calling a() on
                    // the processor.
                    processor.i((h3.s) this.arg2, (String) this.arg1);
                    return;
                }
                case 7: {
                    f3_2 appData = (f3_2) this.arg1;
                    y2_2 processor = ((g1_2) this.arg3).r;
                    processor.a();
                    a3_2 property = (a3_2) this.arg2;
                    // A null c() on the property selects n; any other value selects r.
                    if (property.c() == null){
                        processor.n(property, appData);
                        return;
                    } else {
                        processor.r(property, appData);
                        return;
                    }
                }
                case 8: {
                    h1 component = (a2_2) this.arg1;
                    c1_2 host = (c1_2) component.b;
                    b1_2 worker = host.j;
                    c1_2.i(worker);
                    // worker.w() is called before any network work.
                    worker.w();
                    int responseCode = 0;
                    Map<String, List<String>> headers = null;
                    byte[] body;
                    HttpURLConnection connection = null;
                    try {
                        URLConnection openConnection = ((URL) this.arg2).openConnection();
                        if (openConnection instanceof HttpURLConnection){
                            connection = (HttpURLConnection) openConnection;
                            // Caches are off, the connect timeout is 60000 ms and the read timeout
                            // is 61000 ms. Redirects are not followed, so a 3xx status is reported
                            // as the response itself.
                            connection.setDefaultUseCaches(false);
                            host.getClass();
                            connection.setConnectTimeout(60000);
                            host.getClass();
                            connection.setReadTimeout(61000);
                            connection.setInstanceFollowRedirects(false);
                            connection.setDoInput(true);
                            // The status code and headers are read before the body, so they reach
                            // the callback even when reading the body fails.
                            responseCode = connection.getResponseCode();
                            headers = connection.getHeaderFields();
                            InputStream inputStream = null;
                            try {
                                ByteArrayOutputStream output = new ByteArrayOutputStream();
                                // HttpURLConnection throws an IOException here for an error
                                // status. For example, a 404 delivers code 404, its headers, that
                                // exception and a null body.
                                inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    // read() returns -1 at end of stream. The loop also stops on
                                    // 0, which cannot occur for a non-empty buffer.
                                    if (read <= 0){
                                        break;
                                    }
                                    output.write(buffer, 0, read);
                                }
                                body = output.toByteArray();
                            } catch (Throwable readFailure) {
                                if (inputStream != null){
                                    inputStream.close();
                                }
                                throw readFailure;
                            }
                            inputStream.close();
                        } else {
                            // A non-HTTP connection becomes an IOException, so the callback gets
                            // code 0 and null headers.
                            throw new IOException("Failed to obtain HTTP connection");
                        }
                    } catch (IOException e) {
                        if (connection != null){
                            connection.disconnect();
                        }
                        deliverResponse(responseCode, e, null, headers);
                        return;
                    } catch (Throwable failure) {
                        if (connection != null){
                            connection.disconnect();
                        }
                        deliverResponse(responseCode, null, null, headers);
                        throw failure;
                    }
                    // Success path: the connection is released and the full body is delivered with
                    // the status code and headers.
                    connection.disconnect();
                    deliverResponse(responseCode, null, body, headers);
                    return;
                }
                case 9: {
                    AtomicReference reference = (AtomicReference) this.arg2;
                    // The whole lookup holds the monitor of the shared reference, which notify()
                    // below requires. A thread waiting on that monitor resumes only after the
                    // value is set.
                    synchronized (reference){
                        try {
                            try {
                                s0_2 prefs = ((c1_2) ((l2) this.arg3).b).h;
                                c1_2.g(prefs);
                                // With consent, the service's answer is stored in the reference,
                                // even when it is null. A non-null id is also cached in tracker.h
                                // and settings.g.
                                if (prefs.x().f(h3.h_2.ANALYTICS_STORAGE)){
                                    l2 client = (l2) this.arg3;
                                    c0_2 service = client.e;
                                    // A missing service or a RemoteException leaves the reference
                                    // unchanged; both are only logged.
                                    if (service == null) {
                                        h3.j0_2 log = ((c1_2) client.b).i;
                                        c1_2.i(log);
                                        log.g.e("Failed to get app instance id");
                                    } else {
                                        reference.set(service.b1((f3_2) this.arg1));
                                        String appInstanceId = (String) reference.get();
                                        if (appInstanceId != null) {
                                            x1_2 tracker = ((c1_2) ((l2) this.arg3).b).p;
                                            c1_2.h(tracker);
                                            tracker.h.set(appInstanceId);
                                            s0_2 settings = ((c1_2) ((l2) this.arg3).b).h;
                                            c1_2.g(settings);
                                            settings.g.c(appInstanceId);
                                        }
                                        ((l2) this.arg3).C();
                                    }
                                } else {
                                    // Consent denied: both cached copies and the reference are set
                                    // to null.
                                    l2 client = (l2) this.arg3;
                                    h3.j0_2 log = ((c1_2) client.b).i;
                                    c1_2.i(log);
                                    log.l.e("Analytics storage consent denied; will not get app instance id");
                                    x1_2 tracker = ((c1_2) client.b).p;
                                    c1_2.h(tracker);
                                    tracker.h.set(null);
                                    s0_2 settings = ((c1_2) client.b).h;
                                    c1_2.g(settings);
                                    settings.g.c(null);
                                    reference.set(null);
                                }
                            } catch (RemoteException e) {
                                h3.j0_2 log = ((c1_2) ((l2) this.arg3).b).i;
                                c1_2.i(log);
                                log.g.f(e, "Failed to get app instance id");
                            }
                            // notify() runs on every path, including a rethrown failure, so a
                            // waiter is not left blocked. It wakes one waiting thread.
                            reference.notify();
                        } catch (Throwable failure) {
                            reference.notify();
                            throw failure;
                        }
                    }
                    return;
                }
                case 10:
                    syncAppInstanceId();
                    return;
                case 11: {
                    f3_2 appData = (f3_2) this.arg2;
                    l2 client = (l2) this.arg3;
                    c0_2 service = client.e;
                    c1_2 component = (c1_2) client.b;
                    // Without a connected service the parameters are dropped and a message is
                    // logged; there is no retry.
                    if (service == null){
                        h3.j0_2 log = component.i;
                        c1_2.i(log);
                        log.g.e("Failed to send default event parameters to service");
                        return;
                    } else {
                        try {
                            service.P3((Bundle) this.arg1, appData);
                            return;
                        } catch (RemoteException e) {
                            h3.j0_2 log = component.i;
                            c1_2.i(log);
                            log.g.f(e, "Failed to send default event parameters to service");
                            return;
                        }
                    }
                }
                case 12: {
                    h4.p_2 jobHandler = (h4.p_2) this.arg2;
                    h3.j0_2 log = (h3.j0_2) this.arg1;
                    JobParameters jobParameters = (JobParameters) this.arg3;
                    // Logs that the last upload request was processed, then passes the job
                    // parameters to b on the service held in jobHandler.s.
                    log.o.e("AppMeasurementJobService processed last upload request.");
                    ((o2_2) ((Service) jobHandler.s)).b(jobParameters);
                    return;
                }
                case 13: {
                    y2_2 processor = (y2_2) ((j0.h_2) this.arg3).s;
                    d3_2 utils = processor.O();
                    Bundle parameters = (Bundle) this.arg1;
                    processor.T().getClass();
                    // Builds an "_err" event from the Bundle in arg1, with origin "auto" and the
                    // current time. It is processed under the id in arg2.
                    h3.s errorEvent = utils.y0("_err", parameters, "auto", System.currentTimeMillis(), false);
                    s2.x_2.h(errorEvent);
                    processor.i(errorEvent, (String) this.arg2);
                    return;
                }
                case 14: {
                    d2_2 request = ((o1.f_2) this.arg1).a;
                    j2.a_2 callback = (j2.a_2) this.arg3;
                    Context context = (Context) this.arg2;
                    // Builds hu with mode 0, the context in arg2 and the request taken from arg1,
                    // then starts it with the callback in arg3.
                    new hu(0, context, request).l(callback);
                    return;
                }
                // Kinds 15 to 19 delegate to the private helpers above. Each helper reads the same
                // three slots in its own way.
                case 15:
                    notifyFutureResult();
                    return;
                case 16:
                    updateConstraintProxies();
                    return;
                case 17:
                    applyWorkState();
                    return;
                case 18:
                    registerCallback();
                    return;
                case 19:
                    dispatchCookieCallback();
                    return;
                default: {
                    // Fallback for every other kind: arg1 is the text to save, arg2 the requested
                    // file name and arg3 supplies the activity used for toasts.
                    MainActivity activity = ((TtsBridge) this.arg3).activity;
                    try {
                        // Each character outside letters, digits, dot, underscore, hyphen and
                        // space becomes "_". Slashes are among them, so the name has no path
                        // separator. For example, "my/notes?" becomes "my_notes_" and then
                        // "my_notes_.txt".
                        String fileName = ((String) this.arg2).replaceAll("[^a-zA-Z0-9._\\- ]", "_");
                        if (!fileName.endsWith(".txt")) fileName = fileName + ".txt";
                        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
                        java.io.File file = new java.io.File(downloads, fileName);
                        // FileOutputStream truncates, so an existing file with the same name is
                        // overwritten.
                        // Closing the writer flushes its buffered UTF-8 bytes; it is closed before
                        // fos, in reverse order of opening, also when the write fails.
                        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
                             java.io.OutputStreamWriter writer = new java.io.OutputStreamWriter(fos, "UTF-8")) {
                            writer.write((String) this.arg1);
                        }
                        // The success toast shows the final, sanitized name, not the requested
                        // one.
                        android.widget.Toast.makeText(activity, fileName + " saved to Downloads", android.widget.Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any failure, such as an unavailable folder or denied access, is reported
                        // in a toast instead of being thrown from run().
                        android.widget.Toast.makeText(activity, "Export failed: " + e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Prepares kind 8, the URL fetch. appId is passed to s2.x_2.e but is not stored; the callback
     * goes to arg3.
     */
    public TaskRunner(a2_2 component, String appId, URL url, u0_2 callback){
        this.kind = 8;
        this.arg1 = component;
        s2.x_2.e(appId);
        this.arg2 = url;
        this.arg3 = callback;
    }
}
