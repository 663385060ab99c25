/*
 * Displays the practitioners in an organisation's contact book and lets the user change follow and
 * team-up relations with each one. onBindViewHolder fills one row from the list entry at that
 * position. It shows one of two follow controls and one of three team-up controls, chosen from the
 * entry's flags. ViewHolder.bind wires each control to a private request method, passing that
 * entry's id and type. Each request method posts a parameter map through AsyncWorkerNetwork; when
 * the parsed JSON reply holds the expected key, it shows the server's message and calls the
 * listener's callOnResume, leaving the reload to the host.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.OrgContactFollowersPract;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Activity used for dialogs, toasts and image loading, the backing list it renders, and
 * one listener shared by every row.
 */
public class OrgFollowersPractitionersAdapter extends RecyclerView.Adapter<OrgFollowersPractitionersAdapter.ViewHolder> {

  /**
   * Handed to every row's bind call; its callOnResume runs after any server action whose reply
   * carries the expected key.
   */
  private final OnItemClickListener itemClickListener;
  private Activity context;
  ArrayList<OrgContactFollowersPract> data;
  /**
   * Relative endpoint paths; each request method appends one to ServerUtil.serverUrl and adds no
   * separator, so the base value must supply any slash.
   */
  private String sendFollowRequestUrl = "rest/org/contact_book/practitioner/follow",
          sendUnFollowRequestUrl = "rest/org/contact_book/practitioner/unfollow",
          sendTeamupRequestUrl = "rest/org/contact_book/practitioner/teamup",
          removeTeamupRequestUrl = "rest/org/contact_book/practitioner/teammate/remove",
          deleteTeamupRequestUrl = "rest/org/contact_book/teamup/sent/request/delete";


  /**
   * The list is stored by reference, not copied, so later changes the caller makes to it show in
   * the adapter once a notify call redraws the rows.
   */
  public OrgFollowersPractitionersAdapter(Activity context, ArrayList<OrgContactFollowersPract> data, OnItemClickListener itemClickListener) {
    this.context = context;
    this.data = data;
    this.itemClickListener = itemClickListener;
  }


  @Override
  public OrgFollowersPractitionersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
    // passed so the layout's parameters are resolved against it.
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_org_cont_followers_practitioners, viewGroup, false);
    OrgFollowersPractitionersAdapter.ViewHolder holder = new OrgFollowersPractitionersAdapter.ViewHolder(v);
    return holder;
  }

  /**
   * Inserts at index 0 so the new entry appears at the top; this also changes the caller's list,
   * and all rows are redrawn rather than one inserted item.
   */
  public void addData(OrgContactFollowersPract data) {
    this.data.add(0, data);
    notifyDataSetChanged();
  }

  /**
   * Switches to the caller's list by reference and redraws every row; getItemCount reads this
   * field, so the count follows at once.
   */
  public void addAllData(final ArrayList<OrgContactFollowersPract> data){
    this.data = new ArrayList<>();
    this.data = data;
    notifyDataSetChanged();
  }


  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    try {
      // bind runs on every bind, so a recycled row gets fresh click listeners carrying this
      // entry's id and type instead of the previous entry's.
      holder.bind(data.get(position).getId(), data.get(position).getType(), itemClickListener);
      // String concatenation turns a missing name part into the text null, e.g. first name Ana
      // with a null last name shows "Ana null".
      holder.tv_IOCFPR_name.setText(data.get(position).getFirstname()+" "+data.get(position).getLastname());
      holder.tv_IOCFPR_qualification.setText(data.get(position).getQualification());
      holder.tv_IOCFPR_profession.setText(data.get(position).getProfession());

      // Both branches set both views, because rows are recycled and a view hidden for one entry
      // would otherwise stay hidden for the next.
      if(data.get(position).isFollow()){
        holder.ll_IOCFPR_following.setVisibility(View.VISIBLE);
        holder.ll_IOCFPR_follow.setVisibility(View.GONE);
      }else {
        holder.ll_IOCFPR_following.setVisibility(View.GONE);
        holder.ll_IOCFPR_follow.setVisibility(View.VISIBLE);
      }

      // The three team-up displays have a set precedence: teamed up beats request sent, which
      // beats the plain team-up button. With isTeamUp and isTeamUpRequestSent both true, only the
      // teamed-up control shows.
      if(data.get(position).isTeamUp()){
        holder.ll_IOCFPR_teamedup.setVisibility(View.VISIBLE);
        holder.ll_IOCFPR_teamup.setVisibility(View.GONE);
        holder.ll_IOCFPR_requestSent.setVisibility(View.GONE);
      }else if(data.get(position).isTeamUpRequestSent()){
        holder.ll_IOCFPR_teamedup.setVisibility(View.GONE);
        holder.ll_IOCFPR_teamup.setVisibility(View.GONE);
        holder.ll_IOCFPR_requestSent.setVisibility(View.VISIBLE);
      }else {
        holder.ll_IOCFPR_teamedup.setVisibility(View.GONE);
        holder.ll_IOCFPR_teamup.setVisibility(View.VISIBLE);
        holder.ll_IOCFPR_requestSent.setVisibility(View.GONE);
      }

      // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
      // between verified and unverified entries.
      if(data.get(position).isVerified())
        holder.iv_IOCFPR_verify.setVisibility(View.VISIBLE);
      else
        holder.iv_IOCFPR_verify.setVisibility(View.INVISIBLE);

      // A null or empty photo path falls back to the bundled drawable. Otherwise the trimmed path
      // is appended to ServerUtil.profileUrl and loaded with Picasso, scaled to 100 by 100 pixels.
      if(data.get(position).getPhotoUrl()==null||data.get(position).getPhotoUrl().isEmpty())
        holder.iv_IOCFPR_profile.setImageResource(R.drawable.doctor);
      else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Picasso
                .with(context)
                .load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim())
                .resize(100, 100)
                .into(holder.iv_IOCFPR_profile);
      } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
        Picasso
                .with(context)
                .load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim())
                .resize(100, 100)
                .into(holder.iv_IOCFPR_profile);
      } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        Picasso
                .with(context)
                .load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim())
                .resize(100, 100)
                .into(holder.iv_IOCFPR_profile);
      } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
        Picasso
                .with(context)
                .load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim())
                .resize(100, 100)
                .into(holder.iv_IOCFPR_profile);
      } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
        Picasso
                .with(context)
                .load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim())
                .resize(100, 100)
                .into(holder.iv_IOCFPR_profile);
      } else {
        Picasso
                .with(context)
                .load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim())
                .resize(100, 100)
                .into(holder.iv_IOCFPR_profile);
      }

    }catch (Exception e){
      // Any exception while binding, such as a position past the end of the list, is only logged,
      // so that row keeps whatever its recycled views last showed.
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * Sends the entry's id as a string, along with its type. A reply counts as success only when its
   * JSON has a followed key, whatever that key's value; then the message is toasted and the
   * listener is called. An empty result or a reply without the key is ignored with no feedback.
   */
  private void sendFollowRequest(long id, String type, OnItemClickListener listener){
    Map<String, String> params = new HashMap<>();

    params.put("serverUrl", ServerUtil.serverUrl+sendFollowRequestUrl);
    params.put("id", String.valueOf(id));
    params.put("type", type);
    params.put("operationType", "sendData");

    new AsyncWorkerNetwork(context, new ActionCallback() {
      @Override
      public void onCallback(Map<String, String> result) {

        if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")){

          Gson g = new Gson();
          // Parsing into a raw HashMap means Gson turns JSON numbers into Double and objects into
          // maps; the message value is later cast to String, so a non-string message would make
          // that cast throw inside the callback.
          HashMap serverData = g.fromJson(result.get("result"), HashMap.class);

          if(serverData!=null &&serverData.get("followed")!=null) {
            NAHelper.showLongToast(context, (String) serverData.get("message"));
            // callOnResume is the only signal back to the host; the adapter's own entry flags stay
            // as they were until the host supplies new data.
            listener.callOnResume();
          }
        }
      }
    },"Sending data to server").execute(params);
  }

  /**
   * Same flow as sendFollowRequest but with the unfollow path; success is keyed on unfollowed.
   */
  private void sendUnFollowRequest(long id, String type, OnItemClickListener listener){
    Map<String, String> params = new HashMap<>();

    params.put("serverUrl", ServerUtil.serverUrl+sendUnFollowRequestUrl);
    params.put("id", String.valueOf(id));
    params.put("type", type);
    params.put("operationType", "sendData");

    new AsyncWorkerNetwork(context, new ActionCallback() {
      @Override
      public void onCallback(Map<String, String> result) {

        if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")){

          Gson g = new Gson();
          HashMap serverData = g.fromJson(result.get("result"), HashMap.class);

          if(serverData!=null &&serverData.get("unfollowed")!=null) {
            NAHelper.showLongToast(context, (String) serverData.get("message"));
            listener.callOnResume();
          }
        }
      }
    },"Sending data to server").execute(params);
  }

  /**
   * Same flow as sendFollowRequest but with the teamup path; success is keyed on teamup.
   */
  private void sendTeamupRequest(long id, String type, OnItemClickListener listener){
    Map<String, String> params = new HashMap<>();

    params.put("serverUrl", ServerUtil.serverUrl+sendTeamupRequestUrl);
    params.put("id", String.valueOf(id));
    params.put("type", type);
    params.put("operationType", "sendData");

    new AsyncWorkerNetwork(context, new ActionCallback() {
      @Override
      public void onCallback(Map<String, String> result) {

        if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")){

          Gson g = new Gson();
          HashMap serverData = g.fromJson(result.get("result"), HashMap.class);

          if(serverData!=null &&serverData.get("teamup")!=null) {
            NAHelper.showLongToast(context, (String) serverData.get("message"));
            listener.callOnResume();
          }
        }
      }
    },"Sending data to server").execute(params);
  }

  /**
   * Unlike the follow and team-up calls, the id goes under fromId and no type parameter is sent;
   * success is keyed on teammatedelete.
   */
  private void removeTeamupRequest(long id, String type, OnItemClickListener listener){
    Map<String, String> params = new HashMap<>();

    params.put("serverUrl", ServerUtil.serverUrl+removeTeamupRequestUrl);
    params.put("fromId", String.valueOf(id));
    params.put("operationType", "sendData");

    new AsyncWorkerNetwork(context, new ActionCallback() {
      @Override
      public void onCallback(Map<String, String> result) {

        if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")){

          Gson g = new Gson();
          HashMap serverData = g.fromJson(result.get("result"), HashMap.class);

          if(serverData!=null &&serverData.get("teammatedelete")!=null) {
            NAHelper.showLongToast(context, (String) serverData.get("message"));
            listener.callOnResume();
          }
        }
      }
    },"Sending data to server").execute(params);
  }

  /**
   * The id goes under toId and no type parameter is sent; success is keyed on teamupdelete.
   */
  private void deleteSentRequest(long id, String type, OnItemClickListener listener){
    Map<String, String> params = new HashMap<>();

    params.put("serverUrl", ServerUtil.serverUrl+deleteTeamupRequestUrl);
    params.put("toId", String.valueOf(id));
    params.put("operationType", "sendData");

    new AsyncWorkerNetwork(context, new ActionCallback() {
      @Override
      public void onCallback(Map<String, String> result) {

        if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")){

          Gson g = new Gson();
          HashMap serverData = g.fromJson(result.get("result"), HashMap.class);

          if(serverData!=null &&serverData.get("teamupdelete")!=null) {
            NAHelper.showLongToast(context, (String) serverData.get("message"));
            listener.callOnResume();
          }
        }
      }
    },"Sending data to server").execute(params);
  }

  /**
   * A non-static inner class, so its click handlers can call the adapter's private request methods
   * and use its Activity.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    ImageView iv_IOCFPR_profile, iv_IOCFPR_verify;
    TextView tv_IOCFPR_name, tv_IOCFPR_qualification, tv_IOCFPR_profession;
    LinearLayout ll_IOCFPR_following, ll_IOCFPR_follow, ll_IOCFPR_teamedup, ll_IOCFPR_teamup, ll_IOCFPR_requestSent;

    /**
     * Looks up each control once per inflated row, so later binds reuse these references instead
     * of searching the view tree again.
     */
    public ViewHolder(View itemView) {
      super(itemView);

      iv_IOCFPR_profile = itemView.findViewById(R.id.iv_IOCFPR_profile);
      iv_IOCFPR_verify = itemView.findViewById(R.id.iv_IOCFPR_verify);
      tv_IOCFPR_name = itemView.findViewById(R.id.tv_IOCFPR_name);
      tv_IOCFPR_qualification = itemView.findViewById(R.id.tv_IOCFPR_qualification);
      tv_IOCFPR_profession = itemView.findViewById(R.id.tv_IOCFPR_profession);
      ll_IOCFPR_following = itemView.findViewById(R.id.ll_IOCFPR_following);
      ll_IOCFPR_follow = itemView.findViewById(R.id.ll_IOCFPR_follow);
      ll_IOCFPR_teamedup = itemView.findViewById(R.id.ll_IOCFPR_teamedup);
      ll_IOCFPR_teamup = itemView.findViewById(R.id.ll_IOCFPR_teamup);
      ll_IOCFPR_requestSent = itemView.findViewById(R.id.ll_IOCFPR_requestSent);
    }

    /**
     * Only sets click listeners; visibility is decided in onBindViewHolder, so a tap can reach
     * only the control that is showing for the current flags.
     */
    public void bind(final long id, final String type, final OnItemClickListener listener) {

      // Follow and team-up send their request on tap, with no confirmation step.
      ll_IOCFPR_follow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          sendFollowRequest(id, type, listener);
        }
      });

      // The undo actions (unfollow, remove teammate, delete sent request) each ask for
      // confirmation first; only YES sends the request, and NO does nothing.
      ll_IOCFPR_following.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityUtils.confirmationAlert(context, "Alert!",
                  "Do You Want Un-Follow?", "YES", "NO",
                  new ActivityUtils.ConfirmationAlertListener() {
                    @Override
                    public void positiveButton(String msg) {
                      sendUnFollowRequest(id, type, listener);
                    }

                    @Override
                    public void negativeButton(String msg) {
                    }
                  });
        }
      });

      ll_IOCFPR_teamup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          sendTeamupRequest(id, type, listener);
        }
      });

      ll_IOCFPR_teamedup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityUtils.confirmationAlert(context, "Alert!",
                  "Do You Want Remove Teammate?", "YES", "NO",
                  new ActivityUtils.ConfirmationAlertListener() {
                    @Override
                    public void positiveButton(String msg) {
                      removeTeamupRequest(id, type, listener);
                    }

                    @Override
                    public void negativeButton(String msg) {
                    }
                  });
        }
      });

      ll_IOCFPR_requestSent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityUtils.confirmationAlert(context, "Alert!",
                  "Do You Want Delete Request?", "YES", "NO",
                  new ActivityUtils.ConfirmationAlertListener() {
                    @Override
                    public void positiveButton(String msg) {
                      deleteSentRequest(id, type, listener);
                    }

                    @Override
                    public void negativeButton(String msg) {
                    }
                  });
        }
      });
    }
  }

  /**
   * Implemented by the host; the adapter calls it only after a reply confirms an action, leaving
   * the reload of fresh data to the host.
   */
  public interface OnItemClickListener {
    void callOnResume();
  }
}
