// Stand-in for the door vendor's SIP address field (org.linphone.zgphone, not served).
package org.linphone.zgphone.ui;

import android.content.Context;
import android.widget.EditText;

public class AddressText extends EditText {
    public AddressText(Context context) {
        super(context);
    }
}
