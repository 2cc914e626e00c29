/*
 * Lists the messages of a MessageBox, each row showing the subject and a formatted date. While the
 * adapter is in deletion state, a delete icon appears on every row.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.utils.DateUtils;

public class MessagesAdapter extends BaseAdapter {
	
	private MessageBox messageBox;
	private Context context;
	private boolean deletionState;
	
	public MessagesAdapter(Context context, MessageBox messageBox){
		this.context = context;
		this.messageBox = messageBox;
	}

	@Override
	public int getCount() {
		return messageBox.size();
	}

	@Override
	public Message getItem(int position) {
		return messageBox.get(position);
	}

	@Override
	public long getItemId(int position) {
		return messageBox.get(position).getId().hashCode();
	}
	
	/**
	 * Only stores the flag; rows already on screen update their delete icon the next time getView
	 * runs for them.
	 */
	public void setDeletionState(boolean value){
		this.deletionState = value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Message message = messageBox.get(position);
		
		// Rows are inflated once and then reused. The lookups below run on every bind, since no
		// holder is cached.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.message_item, null);
		}
		
		View imageDelete = convertView.findViewById(R.id.image_delete_item);
		TextView textView = (TextView)convertView.findViewById(R.id.text_message);
		TextView textDate = (TextView)convertView.findViewById(R.id.text_date);
		textView.setText(message.getSubject());
		textDate.setText(DateUtils.getdateTimeViewTextGeneric(context, message.getDate()));
		
		// Both branches set visibility because a recycled row keeps whatever visibility it last
		// had.
		if(deletionState){
			imageDelete.setVisibility(View.VISIBLE);
		}
		else{
			imageDelete.setVisibility(View.GONE);
		}

		return convertView;
	}

	public boolean isDeletionState() {
		return deletionState;
	}
	
	
}
