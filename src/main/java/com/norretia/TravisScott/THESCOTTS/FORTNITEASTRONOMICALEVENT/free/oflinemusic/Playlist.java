/*
 * Holds a list of AudioItems, a current index and a play order that is a permutation of the item
 * indices. advance and previous step through the tracks either in list order or, in SHUFFLE mode,
 * along that order array. PlaylistBuilder reads the track string arrays, fetching and expanding
 * M3U entries, and builds a Playlist. PlaylistStore writes a Playlist to a JSON file through
 * toJson and reads it back through fromJson. Once built, only the current index, the order and the
 * public fields change; the item list itself is not changed here.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The tracks of one player screen with its current track, play order and modes. Built from the
 * four track arrays (files, titles, descriptions, types); an entry of type "playlist" is the URL
 * of an M3U playlist, and expanding puts the tracks it lists in its place.
 */
public class Playlist {
    public enum ShuffleMode { SEQUENTIAL, SHUFFLE }
    public enum RepeatMode { OFF, ONE_TRACK, ALL_TRACKS }
    public enum LoadMode { AUTOMATIC }
    public enum AdvanceReason { MANUAL, COMPLETED }

    static final String EXPANDABLE_TYPE = "playlist";

    public String id, name, folder;
    public String description, artwork, author, genre, category, tags, source, format, version, color, icon, flags;
    public LoadMode loadMode = LoadMode.AUTOMATIC;
    public ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
    public RepeatMode repeatMode = RepeatMode.OFF;
    /**
     * The playback state is only stored here; nothing in this class reads or changes it.
     */
    public AudioService.PlaybackState state = AudioService.PlaybackState.Stopped;
    private final List<AudioItem> items;
    /**
     * The order starts as the identity 0..size-1 and changes only through shuffle or fromJson. It
     * is walked only in SHUFFLE mode.
     */
    private int[] order;
    /**
     * The current index is -1 only for an empty list. setCurrentIndex ignores out-of-range values,
     * so a non-empty list always has a valid current index.
     */
    private int currentIndex;

    Playlist(List<AudioItem> items) {
        this.items = items;
        currentIndex = items.isEmpty() ? -1 : 0;
        order = new int[items.size()];
        for (int i = 0; i < order.length; i++) order[i] = i;
    }

    /** Comparisons read only this playlist's own fields, so there is nothing to prepare. */
    public static void prepareComparison() {
    }

    /**
     * Only the first min(types, files) entries count, so a type past the end of the files array is
     * ignored.
     */
    public static boolean isExpandable(Context context, int typesRes, int filesRes) {
        String[] types = context.getResources().getStringArray(typesRes);
        int files = context.getResources().getStringArray(filesRes).length;
        for (int i = 0; i < types.length && i < files; i++) {
            if (EXPANDABLE_TYPE.equals(types[i])) return true;
        }
        return false;
    }

    public int size() { return items.size(); }

    public boolean isValidIndex(int index) { return index >= 0 && index < items.size(); }

    /**
     * Returns null for any out-of-range index, including the -1 of an empty list.
     */
    public AudioItem getItem(int index) { return isValidIndex(index) ? items.get(index) : null; }

    public String getUri(int index) {
        AudioItem item = getItem(index);
        return item != null ? item.uri : null;
    }

    public int getCurrentIndex() { return currentIndex; }

    public void setCurrentIndex(int index) {
        if (isValidIndex(index)) currentIndex = index;
    }

    public AudioItem getCurrentItem() { return getItem(currentIndex); }

    public boolean isCurrent(int index) { return index == currentIndex; }

    /**
     * Returns the first match under AudioItem.areSame, or -1.
     */
    public int indexOf(AudioItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (AudioItem.areSame(items.get(i), item)) return i;
        }
        return -1;
    }

    /**
     * Returns the first item whose uri matches under AudioItem.eq, or -1.
     */
    public int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            if (AudioItem.eq(items.get(i).uri, uri)) return i;
        }
        return -1;
    }

    /** The same list (same owner and key), possibly another copy of it. */
    public boolean isSamePlaylist(Playlist other) {
        return other != null && AudioItem.eq(id, other.id) && AudioItem.eq(name, other.name);
    }

    /**
     * Reference identity only; two playlists with equal content are not identical.
     */
    public boolean isIdenticalTo(Object other) { return this == other; }

    /**
     * Compares only the play order arrays, so playlists with different items can still match.
     */
    public boolean hasSameOrder(Playlist other) {
        return other != null && Arrays.equals(order, other.order);
    }

    /** A new random play order holding every track once; it is followed while in SHUFFLE mode. */
    public void shuffle() {
        // Fisher–Yates shuffle: each step swaps slot i with a random slot j in 0..i. For example,
        // [0,1,2] with i=2 and j=0 gives [2,1,0]. It shuffles the current order rather than the
        // identity, and currentIndex keeps pointing at the same track.
        Random random = new Random();
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
    }

    /**
     * Gives the current track's place in the walk: the index itself in SEQUENTIAL mode, or its
     * slot in the order array in SHUFFLE mode. Returns -1 when the track is not in the order.
     */
    private int position() {
        if (shuffleMode != ShuffleMode.SHUFFLE) return currentIndex;
        for (int p = 0; p < order.length; p++) {
            if (order[p] == currentIndex) return p;
        }
        return -1;
    }

    /**
     * Maps a place in the walk back to an item index, the inverse of position().
     */
    private int trackAt(int position) {
        return shuffleMode == ShuffleMode.SHUFFLE ? order[position] : position;
    }

    /**
     * Moves to the track to play next: the same one when a completed track repeats, the first
     * after the last only when all tracks repeat. False when there is none.
     */
    public boolean advance(AdvanceReason reason) {
        if (items.isEmpty()) return false;
        // ONE_TRACK repeats only after a track completes. The index is unchanged and the result is
        // true, while a MANUAL skip still moves on.
        if (reason == AdvanceReason.COMPLETED && repeatMode == RepeatMode.ONE_TRACK) return true;
        int p = position() + 1;
        // Example: 3 tracks in SEQUENTIAL mode at index 2 give p=3 ≥ 3. With OFF or ONE_TRACK the
        // result is false and the index is unchanged; with ALL_TRACKS it wraps to place 0.
        if (p >= items.size()) {
            if (repeatMode != RepeatMode.ALL_TRACKS) return false;
            p = 0;
        }
        currentIndex = trackAt(p);
        return true;
    }

    public boolean previous() {
        if (items.isEmpty()) return false;
        int p = position() - 1;
        // Stepping back from place 0 wraps to the last place only in ALL_TRACKS mode; ONE_TRACK
        // has no effect here.
        if (p < 0) {
            if (repeatMode != RepeatMode.ALL_TRACKS) return false;
            p = items.size() - 1;
        }
        currentIndex = trackAt(p);
        return true;
    }

    /**
     * Types, shuffle and repeat modes are stored by enum name, so fromJson's valueOf can read them
     * back. The timestamp is the caller's.
     */
    JSONObject toJson(long timestamp) throws JSONException {
        JSONArray tracks = new JSONArray();
        for (AudioItem item : items) {
            tracks.put(new JSONObject().put("uri", item.uri).put("title", item.title)
                    .put("artist", item.artist).put("album", item.album).put("year", item.year)
                    .put("description", item.description).put("type", item.type.name()));
        }
        JSONArray playOrder = new JSONArray();
        for (int i : order) playOrder.put(i);
        return new JSONObject().put("timestamp", timestamp).put("id", id).put("name", name)
                .put("folder", folder).put("description", description)
                .put("shuffleMode", shuffleMode.name()).put("repeatMode", repeatMode.name())
                .put("currentIndex", currentIndex).put("order", playOrder).put("tracks", tracks);
    }

    /**
     * Absent optional strings become null. Missing tracks, type, modes, currentIndex or order
     * throw JSONException, and unknown enum names throw IllegalArgumentException. load wraps both
     * in an IOException.
     */
    static Playlist fromJson(JSONObject json) throws JSONException {
        JSONArray tracks = json.getJSONArray("tracks");
        List<AudioItem> items = new ArrayList<AudioItem>();
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject t = tracks.getJSONObject(i);
            AudioItem item = new AudioItem(t.optString("uri", null), t.optString("title", null),
                    t.optString("description", null), PlaybackType.valueOf(t.getString("type")));
            item.artist = t.optString("artist", null);
            item.album = t.optString("album", null);
            item.year = t.optString("year", null);
            items.add(item);
        }
        Playlist playlist = new Playlist(items);
        playlist.id = json.optString("id", null);
        playlist.name = json.optString("name", null);
        playlist.folder = json.optString("folder", null);
        playlist.description = json.optString("description", null);
        playlist.shuffleMode = ShuffleMode.valueOf(json.getString("shuffleMode"));
        playlist.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
        // An out-of-range saved index is ignored, leaving the constructor's 0, or -1 when there
        // are no tracks.
        playlist.setCurrentIndex(json.getInt("currentIndex"));
        JSONArray playOrder = json.getJSONArray("order");
        // The saved order is used only when its length equals the track count; otherwise the
        // identity order from the constructor stays.
        for (int i = 0; i < playOrder.length() && playOrder.length() == items.size(); i++) {
            playlist.order[i] = playOrder.getInt(i);
        }
        return playlist;
    }

    /** Saves a playlist to, or loads one from, a JSON file in the app's files dir. */
    public static class PlaylistStore {
        public enum State { PENDING, RUNNING, DONE, FAILED, CANCELLED }

        /**
         * The state is volatile so that another thread can read it or set CANCELLED while load or
         * save runs.
         */
        public volatile State state = State.PENDING;
        public long timestamp;
        private Playlist playlist;

        public PlaylistStore() {
        }

        public PlaylistStore(Playlist playlist) {
            this.playlist = playlist;
        }

        public boolean isPending() { return state == State.PENDING; }

        public boolean isRunning() { return state == State.RUNNING; }

        public boolean isFailed() { return state == State.FAILED; }

        public boolean isCancelled() { return state == State.CANCELLED; }

        /**
         * A CANCELLED state set in the meantime wins over the result, so a late DONE or FAILED
         * does not undo a cancel.
         */
        private void finish(State result) {
            if (state != State.CANCELLED) state = result;
        }

        public void load(Context context, String filename) throws IOException {
            state = State.RUNNING;
            StringBuilder text = new StringBuilder();
            try (Reader in = new InputStreamReader(context.openFileInput(filename), "UTF-8")) {
                char[] buffer = new char[4096];
                // Reads the whole file as UTF-8 text before parsing.
                for (int n; (n = in.read(buffer)) > 0; ) text.append(buffer, 0, n);
                JSONObject json = new JSONObject(text.toString());
                timestamp = json.getLong("timestamp");
                playlist = fromJson(json);
                finish(State.DONE);
            } catch (JSONException | IllegalArgumentException e) {
                finish(State.FAILED);
                throw new IOException(e);
            }
        }

        /**
         * Returns null until load succeeds, unless the playlist was given to the constructor.
         */
        public Playlist getPlaylist(Context context) {
            return playlist;
        }

        /**
         * The timestamp is taken at save time and written into the JSON, so load restores it.
         * MODE_PRIVATE replaces any existing file of that name.
         */
        public void save(Context context, String filename) throws IOException {
            state = State.RUNNING;
            try (OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                timestamp = System.currentTimeMillis();
                out.write(playlist.toJson(timestamp).toString().getBytes("UTF-8"));
                finish(State.DONE);
            } catch (JSONException e) {
                finish(State.FAILED);
                throw new IOException(e);
            }
        }
    }

    /** Builds a playlist from the track arrays; "playlist" entries are expanded while adding. */
    public static class PlaylistBuilder {
        public String key, id;
        public String description, artwork, author, genre, category, tags, source, format, version, color, icon, flags;
        public LoadMode loadMode = LoadMode.AUTOMATIC;
        public ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
        public RepeatMode repeatMode = RepeatMode.OFF;
        private final List<AudioItem> items = new ArrayList<AudioItem>();
        /**
         * The state is volatile so that cancel from another thread stops addTracks between entries
         * and expand between lines.
         */
        private volatile PlaylistStore.State state = PlaylistStore.State.PENDING;

        public PlaylistBuilder(Context context) {
        }

        /**
         * The name is kept as key, which build uses for both the name and the folder.
         */
        public PlaylistBuilder(String id, String name) {
            this.id = id;
            this.key = name;
        }

        public boolean isPending() { return state == PlaylistStore.State.PENDING; }

        public boolean isRunning() { return state == PlaylistStore.State.RUNNING; }

        public boolean isCancelled() { return state == PlaylistStore.State.CANCELLED; }

        public void cancel() { state = PlaylistStore.State.CANCELLED; }

        public PlaylistBuilder addResources(Context context, int files, int titles, int descriptions, int types) {
            Resources res = context.getResources();
            return addTracks(res.getStringArray(files), res.getStringArray(titles),
                    res.getStringArray(descriptions), res.getStringArray(types));
        }

        /**
         * The files array drives the loop, so the other arrays may be shorter. A missing type
         * becomes "asset" and a missing title or description becomes null. Types are upper-cased
         * to PlaybackType names, so "stream" becomes STREAM, and an unknown type throws
         * IllegalArgumentException.
         */
        public PlaylistBuilder addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
            state = PlaylistStore.State.RUNNING;
            for (int i = 0; i < files.length && !isCancelled(); i++) {
                String type = i < types.length ? types[i] : "asset";
                if (EXPANDABLE_TYPE.equals(type)) {
                    expand(files[i]);
                } else {
                    items.add(new AudioItem(files[i], i < titles.length ? titles[i] : null,
                            i < descriptions.length ? descriptions[i] : null,
                            PlaybackType.valueOf(type.toUpperCase(Locale.US))));
                }
            }
            // After a cancel the state stays CANCELLED rather than DONE; tracks added before it
            // stay.
            if (!isCancelled()) state = PlaylistStore.State.DONE;
            return this;
        }

        /** Adds the tracks an M3U playlist lists; "#EXTINF:-1" marks a live stream. */
        private void expand(String url) {
            // The network is read on the calling thread, with 10-second connect and read timeouts.
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    String title = null;
                    boolean live = false;
                    for (String line; (line = in.readLine()) != null && !isCancelled(); ) {
                        line = line.trim();
                        if (line.startsWith("#EXTINF:")) {
                            // The title is the text after the first comma. For example,
                            // "#EXTINF:-1,Radio One" gives the title "Radio One" and marks a live
                            // stream; both apply only to the next URL line.
                            title = line.indexOf(',') >= 0 ? line.substring(line.indexOf(',') + 1).trim() : null;
                            live = line.startsWith("#EXTINF:-1");
                        } else if (line.length() > 0 && !line.startsWith("#")) {
                            // A relative line such as "a.mp3" resolves against the playlist's own
                            // URL. A line that is not a valid URL throws MalformedURLException,
                            // which ends the expansion but keeps tracks already added.
                            items.add(new AudioItem(new URL(new URL(url), line).toString(), title, null,
                                    live ? PlaybackType.STREAM : PlaybackType.FILE));
                            // Reset so that a URL line with no #EXTINF before it gets a null title
                            // and the FILE type.
                            title = null;
                            live = false;
                        }
                    }
                }
            } catch (IOException e) {
                // An unreachable playlist adds no tracks; the other entries stay.
            }
        }

        public Playlist build() {
            // The items are copied, so later addTracks calls do not change a playlist already
            // built.
            Playlist playlist = new Playlist(new ArrayList<AudioItem>(items));
            playlist.id = id;
            playlist.name = key;
            playlist.folder = key;
            playlist.loadMode = loadMode;
            playlist.shuffleMode = shuffleMode;
            playlist.repeatMode = repeatMode;
            playlist.description = description; playlist.artwork = artwork; playlist.author = author;
            playlist.genre = genre; playlist.category = category; playlist.tags = tags;
            playlist.source = source; playlist.format = format; playlist.version = version;
            playlist.color = color; playlist.icon = icon; playlist.flags = flags;
            // In SHUFFLE mode the order is shuffled once here, while the current index stays at 0.
            if (shuffleMode == ShuffleMode.SHUFFLE) playlist.shuffle();
            return playlist;
        }
    }
}
