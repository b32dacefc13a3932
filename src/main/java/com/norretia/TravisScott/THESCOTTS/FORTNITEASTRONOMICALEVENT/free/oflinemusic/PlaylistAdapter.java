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

/**
 * Binds a Playlist to rows; the playlist may be null, which shows an empty list.
 */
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
  
  public PlaylistAdapter(Context paramContext, ItemClickListener paramItemClickListener, ContextMenuListener paramContextMenuListener, Playlist paramPlaylist, int paramInt)
  {
    inflater = LayoutInflater.from(paramContext);
    playlist = paramPlaylist;
    itemLayout = paramInt;
    // Format string with one integer placeholder, filled with the 1-based position when a track
    // has no title.
    trackNumberFormat = paramContext.getResources().getString(R.string.track_n);
    clickListener = paramItemClickListener;
    contextMenuListener = paramContextMenuListener;
  }
  
  public final Object getItem(int paramInt)
  {
    if (playlist != null) {
      return playlist.getItem(paramInt);
    }
    return null;
  }
  
  /**
   * Replaces the whole playlist and redraws every row, since item positions can all change.
   */
  public final void setPlaylist(Playlist paramPlaylist)
  {
    playlist = paramPlaylist;
    notifyDataSetChanged();
  }
  
  public final int getItemCount()
  {
    if (playlist != null) {
      return playlist.size();
    }
    return 0;
  }
  
  /**
   * Ids are positions, so an id is not stable when tracks move or are removed.
   */
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    TrackHolder localTrackHolder = (TrackHolder)paramViewHolder;
    if ((playlist == null) || (localTrackHolder == null)) {
      return;
    }
    AudioItem localAudioItem = playlist.getItem(paramInt);
    if (localAudioItem != null)
    {
      if (localTrackHolder.title != null)
      {
        String localTitle = localAudioItem.title;
        // A null or empty title falls back to a numbered name, e.g. position 2 of a five-track
        // list shows the format with 3; a single-track list uses a fixed title instead.
        if ((localTitle != null) && (localTitle.length() > 0))
        {
          localTrackHolder.title.setText(localTitle);
        }
        else if (getItemCount() > 1)
        {
          String localFormat = "Track %d";
          if (trackNumberFormat != null) {
            localFormat = trackNumberFormat;
          }
          localTrackHolder.title.setText(String.format(localFormat, new Object[] { Integer.valueOf(paramInt + 1) }));
        }
        else
        {
          localTrackHolder.title.setText(R.string.single_track_default_title);
        }
      }
      if (localTrackHolder.description != null) {
        // With HTML descriptions the markup is turned into plain text, so tags are stripped and
        // styling is not kept.
        if (descriptionIsHtml) {
          if ((localAudioItem.description != null) && (localAudioItem.description.length() > 0))
          {
            localTrackHolder.description.setText(Html.fromHtml(localAudioItem.description).toString());
            localTrackHolder.description.setVisibility(0);
          }
          else
          {
            localTrackHolder.description.setText("");
            // Empty descriptions are hidden (GONE) so they take no space in the row.
            localTrackHolder.description.setVisibility(8);
          }
        }
        else if ((localAudioItem.description != null) && (localAudioItem.description.length() > 0))
        {
          localTrackHolder.description.setText(localAudioItem.description);
          localTrackHolder.description.setVisibility(0);
        }
        else
        {
          localTrackHolder.description.setText("");
          localTrackHolder.description.setVisibility(8);
        }
      }
      if (localTrackHolder.playMarker != null) {
        // Only the current track shows a marker; its icon follows the playlist's playback state,
        // and any state other than Stopped or Paused shows the play icon.
        if (playlist.isCurrent(paramInt))
        {
          if (playlist.state == AudioService.PlaybackState.Stopped) {
            localTrackHolder.playMarker.setImageResource(R.drawable.ic_stop_black_24dp);
          } else if (playlist.state == AudioService.PlaybackState.Paused) {
            localTrackHolder.playMarker.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
          } else {
            localTrackHolder.playMarker.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
          }
          localTrackHolder.playMarker.setVisibility(0);
        }
        else
        {
          // INVISIBLE rather than GONE keeps row layout the same whether or not the marker shows.
          localTrackHolder.playMarker.setVisibility(4);
        }
      }
    }
    else
    {
      if (localTrackHolder.title != null) {
        // Rows for a null item show the position so the gap is visible in the list.
        localTrackHolder.title.setText("Error: item " + paramInt + " is null");
      }
      if (localTrackHolder.description != null) {
        localTrackHolder.description.setText("");
      }
    }
  }
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new TrackHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(itemLayout, paramViewGroup, false));
  }
  
  /**
   * Views that the item layout lacks stay null, and binding skips them, so one holder serves
   * several layouts.
   */
  public final class TrackHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener
  {
    TextView title = null;
    TextView description = null;
    ImageView playMarker = null;
    
    public TrackHolder(View paramView)
    {
      super(paramView);
      paramView.setOnClickListener(this);
      paramView.setOnCreateContextMenuListener(this);
      title = ((TextView)paramView.findViewById(R.id.title));
      description = ((TextView)paramView.findViewById(R.id.description));
      playMarker = ((ImageView)paramView.findViewById(R.id.play_marker));
    }
    
    public final void onClick(View paramView)
    {
      // The position can be NO_POSITION (-1) while the adapter is updating; listeners receive it
      // unchanged.
      int i = getAdapterPosition();
      clickListener.onTrackClick(i);
    }
    
    public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
      int i = getAdapterPosition();
      contextMenuListener.onCreateTrackMenu(paramContextMenu, i);
    }
  }
  
  public static abstract interface ContextMenuListener
  {
    public abstract void onCreateTrackMenu(ContextMenu paramContextMenu, int paramInt);
  }
  
  public static abstract interface ItemClickListener
  {
    public abstract void onTrackClick(int paramInt);
  }
}
