/*
 * Shows messages in a RecyclerView, filling each row with the item's text, date and title. The
 * list starts empty and is swapped as a whole through setMessages, which then redraws every row.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageItem;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {

    /**
     * Starts as an empty list, so counting and binding work before any messages are set.
     */
    private List<MessageItem> messages = new ArrayList<>();

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageItem message = messages.get(position);
        holder.messageText.setText(message.getText());
        holder.messageDate.setText(message.getDate());
        holder.messageTitle.setText(message.getTitle());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_message, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Keeps the given list by reference and signals a full data change; passing null shows an
     * empty view, because getItemCount then reports zero.
     */
    public void setMessages(ArrayList<MessageItem> messagesList) {
        this.messages = messagesList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_message_tv_message_text)
        TextView messageText;
        @BindView(R.id.view_message_tv_message_date)
        TextView messageDate;
        @BindView(R.id.view_message_tv_message_title)
        TextView messageTitle;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
