/*
 * Holds an S-box table and a key-meshing byte array chosen by OID. The constructor maps the OID to
 * a name through the static sboxNames table, upper-cases that name with AsciiUtils, and looks the
 * table up in SboxTables.byName. Both getters return ByteArrays.copy results of the stored arrays.
 */
package crypto.sbox;

import checks.Preconditions;

import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;

import tasks.TtsValueTask;

import arrays.ByteArrays;
import oids.SboxOids;
import paramsets.ParamSetOids;
import sboxtables.SboxTables;
import sysprops.AsciiUtils;

public final class SboxParameterSpec
    implements AlgorithmParameterSpec
{
    /**
     * Maps each supported OID to its S-box name. It is filled once in the static block, and the
     * constructor rejects any OID not put here.
     */
    public final static HashMap sboxNames;

    private final byte[] sBox;
    private final byte[] keyMeshing;

    static
    {
        sboxNames = new HashMap();

        sboxNames.put(SboxOids.sboxA, "E-A");
        sboxNames.put(SboxOids.sboxB, "E-B");
        sboxNames.put(SboxOids.sboxC, "E-C");
        sboxNames.put(SboxOids.sboxD, "E-D");
        sboxNames.put(ParamSetOids.paramZ, "Param-Z");
    }

    /**
     * An OID absent from sboxNames raises IllegalArgumentException before any table lookup.
     * keyMeshing is passed to ByteArrays.copy without a check.
     */
    public SboxParameterSpec(TtsValueTask sBoxOID, byte[] keyMeshing)
    {
        //
        // translate the oid of the S-box to the name of the S-box
        //
        String  sBoxName = (String)sboxNames.get(sBoxOID);

        if (sBoxName == null)
        {
            throw new IllegalArgumentException("unknown OID: " + sBoxOID);
        }

        //
        // determine the S-Box
        //
        byte[]  sBox = (byte[])SboxTables.byName.get(AsciiUtils.toUpperAscii(sBoxName));

        if (sBox == null)
        {
            Preconditions.fail("Unknown S-Box - possible types: \"Default\", \"E-Test\", \"E-A\", \"E-B\", \"E-C\", \"E-D\", \"Param-Z\", \"D-Test\", \"D-A\".");

            // If Preconditions.fail returns, throw null raises a NullPointerException, so the
            // constructor never goes on with a null table.
            throw null;
        }

        this.sBox = ByteArrays.copy(sBox);
        this.keyMeshing = ByteArrays.copy(keyMeshing);
    }

    public byte[] getSBox()
    {
        return ByteArrays.copy(sBox);
    }

    public byte[] getKeyMeshing()
    {
        return ByteArrays.copy(keyMeshing);
    }

}
