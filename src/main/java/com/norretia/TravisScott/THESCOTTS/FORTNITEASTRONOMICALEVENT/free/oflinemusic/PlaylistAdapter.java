/*
 * Binds a Playlist's tracks to RecyclerView rows inflated from the layout given to the
 * constructor. Clicks and context-menu creation on a row are forwarded to the listeners with the
 * row's adapter position. Count and lookup come from the playlist, which setPlaylist can swap,
 * refreshing every row; with no playlist the list is empty. Each row shows a title with a numbered
 * or single-track fallback and a description that is hidden when empty. Only the current track
 * shows a marker icon, chosen by the playlist's playback state.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlaylistAdapter
  extends RecyclerView.Adapter
{
  private boolean descriptionIsHtml;
  private LayoutInflater inflater;
  private Playlist playlist;
  private final int itemLayout;
  private String trackNumberFormat;
  private ItemClickListener clickListener;
  private ContextMenuListener contextMenuListener;
  
  public PlaylistAdapter(Context context, ItemClickListener clickListener, ContextMenuListener contextMenuListener, Playlist playlist, int itemLayout)
  {
    inflater = LayoutInflater.from(context);
    this.playlist = playlist;
    this.itemLayout = itemLayout;
    // Format used for untitled tracks in multi-track lists; it receives the 1-based position as
    // its single integer argument.
    trackNumberFormat = context.getResources().getString(R.string.track_n);
    this.clickListener = clickListener;
    this.contextMenuListener = contextMenuListener;
  }
  
  public final Object getItem(int position)
  {
    if (playlist != null) {
      return playlist.getItem(position);
    }
    return null;
  }
  
  public final void setPlaylist(Playlist playlist)
  {
    this.playlist = playlist;
    notifyDataSetChanged();
  }
  
  public final int getItemCount()
  {
    if (playlist != null) {
      return playlist.size();
    }
    return 0;
  }
  
  public final long getItemId(int position)
  {
    // An id is just the row position, so a track's id changes when it moves in the playlist.
    return position;
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    TrackHolder trackHolder = (TrackHolder)holder;
    if ((playlist == null) || (trackHolder == null)) {
      return;
    }
    AudioItem item = playlist.getItem(position);
    if (item != null)
    {
      if (trackHolder.title != null)
      {
        String title = item.title;
        // Untitled tracks get a number when the list has more than one item, so position 2 shows
        // the format applied to 3, "Track 3" with the fallback format; a lone untitled track gets
        // the single-track string instead.
        if ((title != null) && (title.length() > 0))
        {
          trackHolder.title.setText(title);
        }
        else if (getItemCount() > 1)
        {
          String format = "Track %d";
          if (trackNumberFormat != null) {
            format = trackNumberFormat;
          }
          trackHolder.title.setText(String.format(format, position + 1));
        }
        else
        {
          trackHolder.title.setText(R.string.single_track_default_title);
        }
      }
      if (trackHolder.description != null) {
        if (descriptionIsHtml) {
          if ((item.description != null) && (item.description.length() > 0))
          {
            // Html.fromHtml parses the markup and toString keeps only its plain text, so tags and
            // styling are dropped.
            trackHolder.description.setText(Html.fromHtml(item.description).toString());
            trackHolder.description.setVisibility(View.VISIBLE);
          }
          else
          {
            // Clearing the text as well as hiding the view keeps a recycled row from holding the
            // previous track's description.
            trackHolder.description.setText("");
            trackHolder.description.setVisibility(View.GONE);
          }
        }
        else if ((item.description != null) && (item.description.length() > 0))
        {
          trackHolder.description.setText(item.description);
          trackHolder.description.setVisibility(View.VISIBLE);
        }
        else
        {
          trackHolder.description.setText("");
          trackHolder.description.setVisibility(View.GONE);
        }
      }
      if (trackHolder.playMarker != null) {
        // Non-current rows use INVISIBLE rather than GONE, so the marker keeps its space and every
        // row keeps the same layout.
        if (playlist.isCurrent(position))
        {
          // Stopped shows a stop icon, Paused a pause icon, and any other state a play icon.
          if (playlist.state == AudioService.PlaybackState.Stopped) {
            trackHolder.playMarker.setImageResource(R.drawable.ic_stop_black_24dp);
          } else if (playlist.state == AudioService.PlaybackState.Paused) {
            trackHolder.playMarker.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
          } else {
            trackHolder.playMarker.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
          }
          trackHolder.playMarker.setVisibility(View.VISIBLE);
        }
        else
        {
          trackHolder.playMarker.setVisibility(View.INVISIBLE);
        }
      }
    }
    else
    {
      // A null item shows an error with its position in the title, for example "Error: item 3 is
      // null", and blanks the description; the play marker is left as it was.
      if (trackHolder.title != null) {
        trackHolder.title.setText("Error: item " + position + " is null");
      }
      if (trackHolder.description != null) {
        trackHolder.description.setText("");
      }
    }
  }
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflating with the parent but attachToRoot false applies the layout's params for that parent
    // while RecyclerView adds the view itself.
    return new TrackHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
  }
  
  /**
   * Looks up optional title, description and play_marker views; any of them may be absent from the
   * row layout, which is why binding checks each for null.
   */
  public final class TrackHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener
  {
    TextView title = null;
    TextView description = null;
    ImageView playMarker = null;
    
    public TrackHolder(View view)
    {
      super(view);
      view.setOnClickListener(this);
      view.setOnCreateContextMenuListener(this);
      title = view.findViewById(R.id.title);
      description = view.findViewById(R.id.description);
      playMarker = view.findViewById(R.id.play_marker);
    }
    
    public final void onClick(View view)
    {
      // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) while the row is being removed,
      // and it is passed to the listener unchanged.
      int position = getAdapterPosition();
      clickListener.onTrackClick(position);
    }
    
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
      // Menu building is left entirely to the listener, with the position found the same way as
      // for clicks.
      int position = getAdapterPosition();
      contextMenuListener.onCreateTrackMenu(menu, position);
    }
  }
  
  public interface ContextMenuListener
  {
    void onCreateTrackMenu(ContextMenu menu, int position);
  }
  
  public interface ItemClickListener
  {
    void onTrackClick(int position);
  }
}
