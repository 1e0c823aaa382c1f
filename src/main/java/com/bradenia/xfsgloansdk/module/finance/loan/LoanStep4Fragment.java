/*
 * Shows the emergency-contact form: the first two contacts sit as fixed fields in a header view,
 * and any further contacts are editable rows in a RecyclerView. On view creation, contacts are
 * loaded from the host LoanActivity's LoanInfo.attachments, then the adapter and header are built.
 * Row edits are written straight into the NameValue objects of the shared contacts list.
 * fillAndValidate later rebuilds attachments from the header fields and that list, checking each
 * contact's name and phone. A header button adds empty rows until the adapter's count reaches the
 * limit.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.PatternUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请借款section4
 * 紧急联系人
 */
public class LoanStep4Fragment extends LoanSdkBaseFragment implements View.OnClickListener {

    protected RecyclerView recyclerView;
    private View headerView;
    /**
     * Contacts at positions 0 and 1 of the loaded attachments, used only to prefill the header;
     * null when there are fewer attachments.
     */
    private LoanInfo.NameValue firstContact;
    private LoanInfo.NameValue secondContact;
    /**
     * Backing list handed to the adapter, holding attachments from position 2 onward;
     * fillAndValidate reads these same objects.
     */
    private List<LoanInfo.NameValue> contacts;
    private HFCommonAdapter adapter;
    /**
     * Watcher currently attached to each recycled EditText, keyed by the view's identity hash, so
     * it can be detached before the view is bound to another item.
     */
    private Map<Integer, TextWatcher> nameWatchers;
    private Map<Integer, TextWatcher> phoneWatchers;

    @Override public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_recycler, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        loadContacts();
        setupAdapter();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    /**
     * Splits the saved attachments between the header and the list, e.g. 4 attachments give
     * firstContact = [0], secondContact = [1] and contacts = [[2], [3]]. If the host is not a
     * LoanActivity or attachments is null or empty, the header stays blank and the list stays
     * empty.
     */
    private void loadContacts() {
        contacts = new ArrayList<>();
        if (getActivity() instanceof LoanActivity) {
            List<LoanInfo.NameValue> attachments = ((LoanActivity) getActivity()).getLoanInfo().attachments;
            if (attachments != null && attachments.size() > 0) {
                firstContact = attachments.get(0);
                if (attachments.size() > 1)
                    secondContact = attachments.get(1);
                if (attachments.size() > 2) {
                    for (int i = 2; i < attachments.size(); i++) {
                        contacts.add(attachments.get(i));
                    }
                }
            }
        }
    }

    private void setupAdapter() {
        nameWatchers = new HashMap<>();
        phoneWatchers = new HashMap<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HFCommonAdapter<LoanInfo.NameValue>(getContext(), contacts, R.layout.item_loansdk_contract) {
            // Runs for each bind and rebind of a row; every listener below captures this call's
            // item, so a recycled row's old listeners must be replaced or they would keep writing
            // into the previous item.
            @Override public void convert(ViewHolder holder, final LoanInfo.NameValue item, final int position) {
                final EditText nameEdit = (EditText) holder.getView(R.id.name);
                final EditText phoneEdit = (EditText) holder.getView(R.id.phone_num);
                // The old watchers are removed before setText: otherwise setText would fire them
                // and overwrite the previously bound item with this item's text.
                TextWatcher oldNameWatcher = nameWatchers.remove(System.identityHashCode(nameEdit));
                if (oldNameWatcher != null) nameEdit.removeTextChangedListener(oldNameWatcher);
                TextWatcher oldPhoneWatcher = phoneWatchers.remove(System.identityHashCode(phoneEdit));
                if (oldPhoneWatcher != null) phoneEdit.removeTextChangedListener(oldPhoneWatcher);
                nameEdit.setText(item.key);
                phoneEdit.setText(item.value);

                // The tag holds the position this row was last bound to. When it differs, the
                // focus and delete listeners are cleared and the tag updated, and all of them are
                // set again just below.
                if (nameEdit.getTag() == null) {
                    nameEdit.setTag(position);
                }
                if ((int) nameEdit.getTag() != position) {//重新绑定了
                    nameEdit.setOnFocusChangeListener(null);
                    phoneEdit.setOnFocusChangeListener(null);
                    holder.getView(R.id.item_delete).setOnClickListener(null);
                    nameEdit.setTag(position);//重新设置
                }

                // Edits are copied into the item as they are typed, and again when focus leaves the field.
                nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            item.key = nameEdit.getText().toString().trim();
                        }
                    }
                });
                phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            item.value = phoneEdit.getText().toString().trim();
                        }
                    }
                });
                // The new watchers are added only after setText, so the prefill does not pass
                // through them; from here every keystroke stores the trimmed text into item.key or
                // item.value.
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override public void afterTextChanged(Editable s) {
                        item.key = s.toString().trim();
                    }
                };
                nameEdit.addTextChangedListener(nameWatcher);
                nameWatchers.put(System.identityHashCode(nameEdit), nameWatcher);
                TextWatcher phoneWatcher = new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override public void afterTextChanged(Editable s) {
                        item.value = s.toString().trim();
                    }
                };
                phoneEdit.addTextChangedListener(phoneWatcher);
                phoneWatchers.put(System.identityHashCode(phoneEdit), phoneWatcher);

                holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The item's current place in the list is looked up at click time, so
                        // earlier removals do not shift which row is deleted.
                        int index = contacts.indexOf(item);
                        if (index >= 0) removeItem(index);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

        // Inflated with no parent, so layout params from the XML root are not applied; they are
        // set explicitly below to full width and wrapped height.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loansdk_contract_header, null);
        if (firstContact != null) {
            ((EditText) headerView.findViewById(R.id.name)).setText(firstContact.key);
            ((EditText) headerView.findViewById(R.id.phone_num)).setText(firstContact.value);
            if (secondContact != null) {
                ((EditText) headerView.findViewById(R.id.name2)).setText(secondContact.key);
                ((EditText) headerView.findViewById(R.id.phone_num2)).setText(secondContact.value);
            }
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        headerView.findViewById(R.id.add_loan_info_item).setOnClickListener(this);
        adapter.addHeaderView(headerView);
    }

    /**
     * Replaces loanInfo.attachments with a new list and fills it in order: header contact 1,
     * header contact 2, then every list row. It stops at the first contact with an empty name or a
     * phone that fails the pattern, shows a toast giving that contact's 1-based number, and
     * returns false with attachments holding only the contacts accepted so far. It also returns
     * false when loanInfo is null or the header has not been built.
     */
    public boolean fillAndValidate(LoanInfo loanInfo) {
        if (loanInfo == null)
            return false;
        loanInfo.attachments = new ArrayList<>();
        if (headerView != null) {
            LoanInfo.NameValue first = new LoanInfo.NameValue();
            first.key = ((EditText) headerView.findViewById(R.id.name)).getText().toString().trim();
            first.value = ((EditText) headerView.findViewById(R.id.phone_num)).getText().toString().trim();
            // The pattern accepts exactly 11 digits starting with 1, e.g. "13812345678" is 1, 3,
            // 8, then eight digits; the name is checked only for being non-empty after trimming.
            if (TextUtils.isEmpty(first.key) || !PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", first.value)) {
                ToastUtils.showShortToast(getContext(), "请检查第1位紧急联系人信息");
                return false;
            }
            loanInfo.attachments.add(first);

            LoanInfo.NameValue second = new LoanInfo.NameValue();
            second.key = ((EditText) headerView.findViewById(R.id.name2)).getText().toString().trim();
            second.value = ((EditText) headerView.findViewById(R.id.phone_num2)).getText().toString().trim();
            if (TextUtils.isEmpty(second.key) || !PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", second.value)) {
                ToastUtils.showShortToast(getContext(), "请检查第2位紧急联系人信息");
                return false;
            }
            loanInfo.attachments.add(second);

            // List rows are checked from their NameValue objects rather than from views, because
            // rows may have been recycled off screen; the watchers keep these objects current.
            if (contacts.size() > 0) {
                for (int i = 0; i < contacts.size(); i++) {
                    if (TextUtils.isEmpty(contacts.get(i).key) || !PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", contacts.get(i).value)) {
                        // the first two contacts live in the header, so list items start at the third
                        ToastUtils.showShortToast(getContext(), "请检查第" + (i + 3) + "位紧急联系人信息");
                        return false;
                    }
                }
            }
            // The same NameValue objects held by the adapter are added, so later edits in the list
            // also change loanInfo.attachments.
            loanInfo.attachments.addAll(contacts);
            return true;
        } else {
            return false;
        }
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.add_loan_info_item) {
            // A new empty NameValue row is appended only while the adapter reports fewer than 4
            // items; otherwise a toast is shown and nothing is added.
            if (adapter.getItemCount() < 4) {
                adapter.addItem(new LoanInfo.NameValue());
            } else {
                ToastUtils.showShortToast(getContext(), "只能最多添加5个紧急联系人");
            }
        }
    }
}
