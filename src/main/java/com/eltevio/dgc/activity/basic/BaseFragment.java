/*
 * Fragment base giving subclasses the host activity as a Context and a short toast shown with it.
 */
package com.eltevio.dgc.activity.basic;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public Context getHostContext() {
        return getActivity();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
