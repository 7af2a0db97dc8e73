/*
 * Parameter spec with no fields, for use where an AlgorithmParameterSpec is required.
 */
package crypto.sbox;

import java.security.spec.AlgorithmParameterSpec;

public final class PlaceholderParameterSpec
    implements AlgorithmParameterSpec
{
    // no args
}
