/*
 * Dial-pad fragment. onCreateView inflates the pad layout, and onActivityCreated attaches a
 * dialListener to each of the twelve keys: digits 0 to 9 plus * and #. Each listener holds the
 * shared number field and its own character. The delete key gets a handler that removes the
 * character just before the cursor.
 */
package com.zendefen.telphone.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendefen.common.BaseFragment;
import com.zendefen.telphone.listener.dialListener;

import fenrinex.com.R;

/**
 * 通话记录
 */
public class CallRecordFragment extends BaseFragment {

	/**
	 * attachToRoot is false because the fragment manager adds the returned view to the container
	 * itself; attaching it here as well would place it twice.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 拨号页面
		return inflater.inflate(R.layout.call_record_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are found through the host activity rather than this fragment's own view, so these
		// ids must be unique within the activity's whole hierarchy. The fragment's view is already
		// in that hierarchy at this point, so the lookups succeed.
		final EditText numInput = (EditText) getActivity().findViewById(
				R.id.txtShowNum);
		super.onActivityCreated(savedInstanceState);

		LinearLayout ll1 = (LinearLayout) getActivity().findViewById(R.id.num1);
		// Each key gets its own dialListener holding the activity, the one shared input field and
		// that key's character; for example, key num1 is built with "1".
		dialListener listener1 = new dialListener(this.getActivity(),
				numInput, "1");
		ll1.setOnClickListener(listener1);

		LinearLayout ll2 = (LinearLayout) getActivity().findViewById(R.id.num2);
		dialListener listener2 = new dialListener(this.getActivity(),
				numInput, "2");
		ll2.setOnClickListener(listener2);

		LinearLayout ll3 = (LinearLayout) getActivity().findViewById(R.id.num3);
		dialListener listener3 = new dialListener(this.getActivity(),
				numInput, "3");
		ll3.setOnClickListener(listener3);

		LinearLayout ll4 = (LinearLayout) getActivity().findViewById(R.id.num4);
		dialListener listener4 = new dialListener(this.getActivity(),
				numInput, "4");
		ll4.setOnClickListener(listener4);

		LinearLayout ll5 = (LinearLayout) getActivity().findViewById(R.id.num5);
		dialListener listener5 = new dialListener(this.getActivity(),
				numInput, "5");
		ll5.setOnClickListener(listener5);

		LinearLayout ll6 = (LinearLayout) getActivity().findViewById(R.id.num6);
		dialListener listener6 = new dialListener(this.getActivity(),
				numInput, "6");
		ll6.setOnClickListener(listener6);

		LinearLayout ll7 = (LinearLayout) getActivity().findViewById(R.id.num7);
		dialListener listener7 = new dialListener(this.getActivity(),
				numInput, "7");
		ll7.setOnClickListener(listener7);

		LinearLayout ll8 = (LinearLayout) getActivity().findViewById(R.id.num8);
		dialListener listener8 = new dialListener(this.getActivity(),
				numInput, "8");
		ll8.setOnClickListener(listener8);

		LinearLayout ll9 = (LinearLayout) getActivity().findViewById(R.id.num9);
		dialListener listener9 = new dialListener(this.getActivity(),
				numInput, "9");
		ll9.setOnClickListener(listener9);

		LinearLayout ll0 = (LinearLayout) getActivity().findViewById(
				R.id.numZero);
		dialListener listener0 = new dialListener(this.getActivity(),
				numInput, "0");
		ll0.setOnClickListener(listener0);

		// The numXing and numJin keys are bound to "*" and "#", following the same pattern as the
		// digit keys.
		LinearLayout llXing = (LinearLayout) getActivity().findViewById(
				R.id.numXing);
		dialListener listenerXing = new dialListener(this.getActivity(),
				numInput, "*");
		llXing.setOnClickListener(listenerXing);

		LinearLayout llJin = (LinearLayout) getActivity().findViewById(
				R.id.numJin);
		dialListener listenerJin = new dialListener(this.getActivity(),
				numInput, "#");
		llJin.setOnClickListener(listenerJin);
		
		LinearLayout llDelNum=(LinearLayout) getActivity().findViewById(
				R.id.delInputNum);
		llDelNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes the character before the cursor. With text "123" and the cursor at the
				// end, index is 3, so delete(2, 3) removes "3". At index 0 there is nothing before
				// the cursor, so nothing is removed. If a range is selected, only the character
				// before its start goes.
				int index = numInput.getSelectionStart();
				if (index != 0) {
		            Editable editable = numInput.getText();
		            editable.delete(index - 1, index);
		        }
			}
		});
		
		
	}

}
