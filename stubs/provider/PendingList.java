// Stand-in for a library's list of values: holders wait in pending while values is null.
package provider;

import java.util.ArrayList;
import java.util.List;

import holder.ValueHolder;

public class PendingList {
    public List<Object> values;
    public final List<ValueHolder> pending = new ArrayList<>();
}
