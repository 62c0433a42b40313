/*
 * Shows comments as rows with an avatar, name, time, description, a row of rate stars and up to
 * three preview pictures taken from the comment's tags. addComments appends batches to an internal
 * list the adapter owns. getView sizes the three picture views, attaches one click listener per
 * picture, and shows or hides the pictures by how many tag URLs the comment has. A click on a
 * picture goes through CommentFirstPicListener, CommentSecondPicListener or
 * CommentThirdPicListener to openPicDetail, which starts PicsDetailActivity with all of that
 * comment's tags.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.common.ImageUtils;
import app.common.Logger;
import app.config.ApiConstants;
import app.model.FieldSpec;
import app.model.StringCollection;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.PicsDetailActivity;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
    private static final String TAG = "CommentListAdapter";
    private ArrayList<FieldSpec> comments = new ArrayList<FieldSpec>();
    private Context context;
    private LayoutInflater inflater;

    public CommentListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Wraps the comment's full tag list in a StringCollection under the extra "data" and passes
     * the clicked picture as "cur", which the three listeners set to 1, 2 or 3.
     */
    final void openPicDetail(int index, FieldSpec comment) {
        Intent picIntent = new Intent(context, PicsDetailActivity.class);
        StringCollection sc = new StringCollection();
        sc.setItems(comment.getTags());
        picIntent.putExtra("data", sc);
        picIntent.putExtra("cur", index);
        context.startActivity(picIntent);
    }

    
    /**
     * Appends to the adapter's own list, so earlier batches stay in front of the new ones.
     */
    public void addComments(ArrayList<FieldSpec> data) {
        comments.addAll(data);
        notifyDataSetChanged();
    }
 
    public int getCount() {
        return comments.size();
    }

    public Object getItem(int position) {
        return comments.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       CommentHolder holder = null;
       if (null == convertView) {
           convertView = inflater.inflate(R.layout.comment_list_item, null);
           holder = new CommentHolder();
           holder.rateContainer = (LinearLayout)convertView.findViewById(R.id.comment_list_rate_ll);
           holder.topicDescText = (TextView) convertView.findViewById(R.id.comment_list_topic_desc_tv);
           holder.iconImage = (ImageView) convertView.findViewById(R.id.comment_list_icon_iv);
           holder.nameText = (TextView) convertView.findViewById(R.id.comment_list_name_tv);
           holder.timeText = (TextView) convertView.findViewById(R.id.comment_list_time_tv);
           holder.showContainer = (LinearLayout) convertView.findViewById(R.id.show_ll);
           holder.picOne = (ImageView) convertView.findViewById(R.id.show_iv1);
           holder.picTwo= (ImageView) convertView.findViewById(R.id.show_iv2);
           holder.picThree= (ImageView) convertView.findViewById(R.id.show_iv3);
           convertView.setTag(holder);
       } else {
           holder = (CommentHolder)convertView.getTag();
       }
       // A fresh star layout is inflated on every bind and swapped into rateContainer after
       // removeAllViews, so a recycled row never keeps the stars of its earlier comment.
       LinearLayout rateLayout = (LinearLayout)inflater.inflate(R.layout.comment_list_item_flower_view, null);

       FieldSpec comment = comments.get(position);

       holder.topicDescText.setText(comment.getMinValue());
       holder.nameText.setText(comment.getFormat());
       Logger.debug(TAG, "username:"+comment.getFormat());
       holder.timeText.setText(comment.getMaxValue());

       AsyncImageLoader.display(holder.iconImage,
               comment.getSource(),
               R.drawable.main_personal_unlogin,
               true,
               false);

       String rate = comment.getNote();
       Logger.debug(TAG, "the rate:"+rate);
       holder.rateContainer.removeAllViews();
       holder.rateContainer.addView(rateLayout);
       // An empty rate or the literal text "null" shows zero stars; any other value must parse as
       // an int for Integer.parseInt.
       if (TextUtils.isEmpty(rate) || "null".equals(rate)) {
           Logger.debug(TAG, "the rate: 2");
          ImageUtils.showRateStars(rateLayout, 0);
      } else {
          Logger.debug(TAG, "the rate: 1");
           ImageUtils.showRateStars(rateLayout, Integer.parseInt(rate));
      }

       // Each picture is a square one third of the screen width minus 100dp, using integer
       // division; for a SCREEN_WIDTH of 1080 and 100dp converting to 300px, each side is (1080 -
       // 300) / 3 = 260px.
       ViewGroup.LayoutParams p = holder.picOne.getLayoutParams();
       p.height = (ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(context, 100.0F))/3;
       p.width = (ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(context, 100.0F))/3;
       holder.picOne.setLayoutParams(p);

       p = holder.picTwo.getLayoutParams();
       p.height = (ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(context, 100.0F))/3;
       p.width = (ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(context, 100.0F))/3;
       holder.picTwo.setLayoutParams(p);

       p = holder.picThree.getLayoutParams();
       p.height = (ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(context, 100.0F))/3;
       p.width = (ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(context, 100.0F))/3;
       holder.picThree.setLayoutParams(p);

       // Listeners are created on every bind so a recycled row opens the pictures of the comment
       // it now shows, not an earlier one.
       holder.picOne.setOnClickListener(new CommentFirstPicListener(this, comment));
       holder.picTwo.setOnClickListener(new CommentSecondPicListener(this, comment));
       holder.picThree.setOnClickListener(new CommentThirdPicListener(this, comment));
      

       final ArrayList<String> tags = comment.getTags();

       // With no tags the whole picture strip is hidden and the method returns early; the bitmaps
       // are still cleared so nothing of the earlier comment remains in the recycled views.
       if (tags == null || tags.size() == 0) {
           holder.showContainer.setVisibility(View.GONE);
           holder.picOne.setImageBitmap(null);
           holder.picTwo.setImageBitmap(null);
           holder.picThree.setImageBitmap(null);
           return convertView;
       } else {
           holder.showContainer.setVisibility(View.VISIBLE);
       }

       // Unused picture slots are INVISIBLE rather than GONE, so they keep their space and the
       // shown pictures stay at the same size and place; unused slots also drop their old bitmaps.
       // With more than three tags only the first three are previewed, though openPicDetail still
       // passes them all.
       if (tags.size() == 1) {
           holder.picTwo.setImageBitmap(null);
           holder.picThree.setImageBitmap(null);
           holder.picOne.setVisibility(View.VISIBLE);
           holder.picTwo.setVisibility(View.INVISIBLE);
           holder.picThree.setVisibility(View.INVISIBLE);
           ImageUtils.loadImageInto(holder.picOne, tags.get(0));
       } else if (tags.size() == 2) {
           holder.picThree.setImageBitmap(null);
           holder.picOne.setVisibility(View.VISIBLE);
           holder.picTwo.setVisibility(View.VISIBLE);
           holder.picThree.setVisibility(View.INVISIBLE);
           ImageUtils.loadImageInto(holder.picOne, tags.get(0));
           ImageUtils.loadImageInto(holder.picTwo, tags.get(1));
       } else if (tags.size() >= 3) {
           holder.picOne.setVisibility(View.VISIBLE);
           holder.picTwo.setVisibility(View.VISIBLE);
           holder.picThree.setVisibility(View.VISIBLE);
           ImageUtils.loadImageInto(holder.picOne, tags.get(0));
           ImageUtils.loadImageInto(holder.picTwo,  tags.get(1));
           ImageUtils.loadImageInto(holder.picThree,  tags.get(2));
       }

       return convertView;
    }
    
    class CommentHolder {
        TextView topicDescText;
        ImageView iconImage;
        TextView nameText;
        TextView timeText;
        LinearLayout rateContainer;
        LinearLayout showContainer;
        ImageView picOne;
        ImageView picTwo;
        ImageView picThree;
    }

}
