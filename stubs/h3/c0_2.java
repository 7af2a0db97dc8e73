// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import android.os.Bundle;
import android.os.RemoteException;

public interface c0_2 {
    String b1(f3_2 appData) throws RemoteException;

    void P3(Bundle parameters, f3_2 appData) throws RemoteException;
}
