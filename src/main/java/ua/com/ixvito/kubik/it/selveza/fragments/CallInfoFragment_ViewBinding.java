/*
 * Fills the call info fragment's eight view fields from the layout inflated in onCreateView. It
 * looks each view up by id and casts it to its expected type, such as RelativeLayout, TextView,
 * CircleImageView or AdView. No click listeners are set here; the fragment attaches its own in
 * onCreateView. The comments RecyclerView is not bound here either, because the fragment finds it
 * itself.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallInfoFragment_ViewBinding implements Unbinder {
  /**
   * Every lookup throws if its id is absent, so the fragment_information_about_call layout must
   * contain all eight ids for binding to succeed.
   */
  public CallInfoFragment_ViewBinding(CallInfoFragment target, View source) {
    target.mRelativeLayout = Utils.castView(Utils.findRequiredView(source, R.id.relativeLayoutAboutCall, "field 'mRelativeLayout'"), R.id.relativeLayoutAboutCall, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mNumberPhone = Utils.castView(Utils.findRequiredView(source, R.id.tvNumberPhone, "field 'mNumberPhone'"), R.id.tvNumberPhone, "field 'mNumberPhone'", TextView.class);
    target.mComment = Utils.castView(Utils.findRequiredView(source, R.id.tvComment, "field 'mComment'"), R.id.tvComment, "field 'mComment'", TextView.class);
    target.mAddComment = Utils.castView(Utils.findRequiredView(source, R.id.tvAddComment, "field 'mAddComment'"), R.id.tvAddComment, "field 'mAddComment'", TextView.class);
    target.mFindInternet = Utils.castView(Utils.findRequiredView(source, R.id.tvFindInternet, "field 'mFindInternet'"), R.id.tvFindInternet, "field 'mFindInternet'", TextView.class);
    target.mAddTag = Utils.castView(Utils.findRequiredView(source, R.id.tvAddTag, "field 'mAddTag'"), R.id.tvAddTag, "field 'mAddTag'", TextView.class);
    target.mProfileImage = Utils.castView(Utils.findRequiredView(source, R.id.profile_image, "field 'mProfileImage'"), R.id.profile_image, "field 'mProfileImage'", CircleImageView.class);
    target.mAdView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'", AdView.class);
  }

  /**
   * Clears nothing, so the bound fields keep their views after unbind() is called.
   */
  @Override
  public void unbind() {

  }
}
