/*
 * Shows a bottom-anchored, full-width pick list of RadioItem rows with a separate cancel view,
 * built on BaseDialog2's layout and initViews hook. initViews wires the list and the cancel view
 * to one OnRadioItemClickListener, which receives the row position and item, or −1 and null for
 * cancel. Items are supplied through setItems or addItem and drawn by ItemAdapter, which picks
 * rounded backgrounds by position.
 */
package com.calmetia.readstudy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetia.readstudy.R;

import java.util.List;

/**
 * 单选dialog
 */
public class BaseRadioDialog extends BaseDialog2 {

    private ListView listView;
    private TextView cancelView;

    private ItemAdapter adapter;
    private OnRadioItemClickListener itemClickListener;


    public BaseRadioDialog(Context context) {
        super(context);
    }

    /**
     * Also docks the window at the bottom across the full width and gives it an up-down animation,
     * so this styling is fixed for every instance.
     */
    @Override
    protected void initViews() {
        listView = findView(R.id.list_content);
        cancelView = findView(R.id.cancel);

        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // already closed.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, adapter.getDatas().get(position));
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemClickListener != null) {
                    // Cancel is reported through the same listener as position −1 with a null
                    // item, so listeners must check for that before using the item.
                    itemClickListener.onItemClick(v, -1, null);
                }
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
    }

    /**
     * Clamps the index into the valid range instead of throwing. For example, with 4 items, −3
     * becomes 0 and 10 becomes 4, which appends. Nothing is added when the adapter has no list
     * yet. The adapter is not notified here, so the list redraws only on a later change.
     */
    public void addItem(int idx, RadioItem item) {
        if (adapter.getDatas() != null) {
            if (idx < 0) {
                idx = 0;
            }
            if (idx > adapter.getDatas().size()) {
                idx = adapter.getDatas().size();
            }
            adapter.getDatas().add(idx, item);
        }
    }

    public void clearBoldTitle() {
        cancelView.getPaint().setFakeBoldText(false);
    }

    public void setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the whole list and refreshes the view at once.
     */
    public void setItems(List<RadioItem> items) {
        adapter.setDatas(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRadioItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnRadioItemClickListener {
        void onItemClick(View view, int position, RadioItem item);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dlg_base_radio;
    }


    class ItemAdapter extends BaseListViewAdapter<RadioItem> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            view = LayoutInflater.from(context).inflate(R.layout.dlg_base_radio_item, null);

            if (getDatas().size() == 1) {
                //防止白块
                view.setBackgroundResource(R.drawable.btn_common_dialog_corners);
            } else if (position == 0) {
                view.setBackgroundResource(R.drawable.btn_common_dialog_corners_top);
            } else if (position == getDatas().size() - 1) {
                view.setBackgroundResource(R.drawable.btn_common_dialog_corners_bottom);
            }else {
                view.setBackgroundResource(R.drawable.btn_common_dialog_corners_center);
            }

            RadioItem item = getDatas().get(position);
            TextView text = view.findViewById(R.id.tv_item_text);
            text.setText(item.getText());
            text.setTextColor(item.getColor());

            return view;
        }
    }


    /**
     * One list row: its label, its text color and a free tag for caller data. It uses a normal
     * color by default, and createHighlight gives the accent color instead.
     */
    public static class RadioItem {

        private static final int NORMAL_COLOR = Color.parseColor("#333333");

        private static final int HIGHLIGHT_COLOR = Color.parseColor("#e7644d");

        private int color;
        private String text;

        private Object tag;


        public RadioItem(String text) {
            this(text, NORMAL_COLOR);
        }

        public RadioItem(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public static RadioItem createHighlight(String text) {
            return new RadioItem(text, HIGHLIGHT_COLOR);
        }

        public int getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public Object getTag() {
            return tag;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
