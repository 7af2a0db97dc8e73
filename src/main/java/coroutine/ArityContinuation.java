/*
 * Continuation for a lambda that reports its parameter count through getArity.
 */
package coroutine;

import coroutines.Continuation;

import functions.ArityFunction;

public abstract class ArityContinuation extends ContinuationImpl implements ArityFunction {
    public final int arity;

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Without a completion this is a plain lambda: print its function type
        if (completion == null) {
            String rendered = getClass().getGenericInterfaces()[0].toString();
            // Strips the 21-character package prefix, for example
            // "kotlin.jvm.functions.Function2<...>" becomes "Function2<...>".
            return rendered.startsWith("kotlin.jvm.functions.") ? rendered.substring(21) : rendered;
        }
        return super.toString();
    }

    public ArityContinuation(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }
}
