// Stand-in for the door vendor's video call fragment (org.linphone.zgphone, not served): an empty view.
package org.linphone.zgphone;

import android.app.Fragment;

public class CallVideoFragment extends Fragment {
}
