/*
 * Wraps the platform MeasurementManager's callback calls as suspending calls. In the working
 * calls, a CancellableContinuation is built around the intercepted completion and cancellability
 * is initialised. A MeasurementCallback then resumes it when the platform answers. getResult
 * yields COROUTINE_SUSPENDED when no answer has arrived yet.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import com.google.android.gms.internal.ads.oa;

import java.util.Objects;

import async.CancellableContinuation;

import base.Unit;

import measurement.MeasurementCallback;

import coroutines.Continuation;

import intrinsics.CoroutineState;

import util.ContinuationUtils;

public final class MeasurementHelper {
    public MeasurementHelper(Context context) {
        Object systemService = context.getSystemService(MeasurementManager.class);
        // getSystemService returns null where the measurement service is unavailable, so
        // construction fails at once there.
        Objects.requireNonNull(systemService);
        this.manager = (MeasurementManager) systemService;
    }

    public Object deleteRegistrations(TriggerRequest request, Continuation completion) {
        CancellableContinuation continuation = new CancellableContinuation(1, ContinuationUtils.intercepted(completion));
        continuation.initCancellability();
        oa.C();
        throw null;
    }

    public Object getMeasurementStatus(Continuation completion) {
        CancellableContinuation continuation = new CancellableContinuation(1, ContinuationUtils.intercepted(completion));
        continuation.initCancellability();
        this.manager.getMeasurementApiStatus(new MeasurementExecutor(), new MeasurementCallback(continuation));
        // Returns either the suspension marker or the status value delivered through the callback.
        return continuation.getResult();
    }

    public Object registerSource(Uri uri, InputEvent event, Continuation completion) {
        CancellableContinuation continuation = new CancellableContinuation(1, ContinuationUtils.intercepted(completion));
        continuation.initCancellability();
        this.manager.registerSource(uri, event, new MeasurementExecutor(), new MeasurementCallback(continuation));

        Object result = continuation.getResult();
        // The suspension marker is passed up unchanged so the caller suspends.
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }

        // An immediate completion is reported as Unit, not as the callback's value.
        return Unit.INSTANCE;
    }

    public Object registerTrigger(Uri uri, Continuation completion) {
        CancellableContinuation continuation = new CancellableContinuation(1, ContinuationUtils.intercepted(completion));
        continuation.initCancellability();
        this.manager.registerTrigger(uri, new MeasurementExecutor(), new MeasurementCallback(continuation));

        Object result = continuation.getResult();
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }

        // Same mapping as registerSource: suspended or Unit.
        return Unit.INSTANCE;
    }

    public Object registerWebSource(WebSourceRequest request, Continuation completion) {
        CancellableContinuation continuation = new CancellableContinuation(1, ContinuationUtils.intercepted(completion));
        continuation.initCancellability();
        oa.q();
        throw null;
    }

    public Object registerWebTrigger(SourceRequest request, Continuation completion) {
        CancellableContinuation continuation = new CancellableContinuation(1, ContinuationUtils.intercepted(completion));
        continuation.initCancellability();
        oa.A();
        throw null;
    }

    public final MeasurementManager manager;
}
