package pkh.apps.potretnabimuhammad.databases;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Lists the drawer's menu names, one row each.
 */
public class MenuDrawerAdapter extends ArrayAdapter<String> {

    public MenuDrawerAdapter(Context context, String[] menu) {
        super(context, android.R.layout.simple_list_item_1, menu);
    }
}
