// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// A list of event parameters.
public class c2_2 {
    public int code;
    public final List<e2_2> params = new ArrayList<>();

    public static b2_2 p() {
        return new b2_2();
    }

    public static void A(int code, c2_2 message) {
        message.code = code;
    }

    // Writes code, count, then each name and value as text.
    public byte[] b() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(code);
            out.writeInt(params.size());
            for (e2_2 param : params) {
                out.writeUTF(String.valueOf(param.name));
                out.writeUTF(String.valueOf(param.value));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
