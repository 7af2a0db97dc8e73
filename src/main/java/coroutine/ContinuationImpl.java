/*
 * Base continuation that keeps its coroutine context and a cached intercepted form of itself.
 * releaseIntercepted frees a reusable cancellable continuation held by the dispatched wrapper. It
 * then resets the cached reference to the shared UNDEFINED marker.
 */
package coroutine;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import async.CancellableContinuation;
import async.Dispatcher;

import coroutines.ContextElement;
import coroutines.Continuation;
import coroutines.ContinuationInterceptor;
import coroutines.CoroutineContext;

import dispatch.InterceptedContinuation;
import dispatch.Symbols;

public abstract class ContinuationImpl extends AbstractContinuation {
    public transient Continuation intercepted;
    public final CoroutineContext context;

    public ContinuationImpl(Continuation completion) {
        // The context is inherited from the completion; a null completion leaves it null, and
        // getContext then throws NullPointerException.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this.context;
        Objects.requireNonNull(context);
        return context;
    }

    @Override
    public void releaseIntercepted() {
        Continuation intercepted = this.intercepted;
        // Nothing to release if interception never ran or returned this continuation itself.
        if (intercepted != null && intercepted != this) {
            ContextElement element = this.getContext().get(ContinuationInterceptor.KEY);
            // Fails fast if the context has no interceptor, even though an intercepted wrapper
            // exists.
            Objects.requireNonNull(element);
            Dispatcher dispatcher = (Dispatcher) element;
            InterceptedContinuation dispatched = (InterceptedContinuation) intercepted;
            AtomicReferenceFieldUpdater updater = InterceptedContinuation.stateUpdater;
            // Wait while the reusable continuation is still claimed elsewhere
            while (updater.get(dispatched) == Symbols.CLAIMED) {}
            Object state = updater.get(dispatched);
            CancellableContinuation reusable;
            // The state holds a CancellableContinuation only while one is cached for reuse; any
            // other value means there is nothing to release.
            if (state instanceof CancellableContinuation) {
                reusable = (CancellableContinuation) state;
            } else {
                reusable = null;
            }
            if (reusable != null) {
                reusable.release();
            }
        }
        // Replaces the cached wrapper with the UNDEFINED marker, so this continuation no longer
        // holds it.
        this.intercepted = CoroutineSuspendState.UNDEFINED;
    }

    public ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }
}
