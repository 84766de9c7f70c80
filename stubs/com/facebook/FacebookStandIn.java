// Stand-in for Facebook's Android SDK (no counterpart in the real one): the "device" that the
// other stand-ins answer from. A host example or a test puts a person with friends on it, says
// how dialogs are answered, and reads back app events, game requests and shares (as Bundles).
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FacebookStandIn {

    private static String personId;
    private static String personName;
    private static final Map<String, String> invitableFriends = new LinkedHashMap<String, String>();
    private static final Map<String, String> inGameFriends = new LinkedHashMap<String, String>();
    private static boolean dialogsDone;
    private static int sequence;
    private static final List<Bundle> appEvents = new ArrayList<Bundle>();
    private static final List<Bundle> gameRequests = new ArrayList<Bundle>();
    private static final List<Bundle> shares = new ArrayList<Bundle>();

    /** No person, dialogs cancelled, nothing logged or sent, no current session. */
    public static synchronized void reset() {
        removePerson();
        dialogsDone = false;
        sequence = 0;
        appEvents.clear();
        gameRequests.clear();
        shares.clear();
        AccessToken.setCurrentAccessToken(null);
    }

    /** Sign-in then signs this person in; another fbid replaces the person and the friends. */
    public static synchronized void signInPerson(String fbid, String name) {
        if (!fbid.equals(personId)) {
            removePerson();
        }
        personId = fbid;
        personName = name;
    }

    /** Sign-in is then cancelled; Graph calls and dialogs fail. */
    public static synchronized void removePerson() {
        personId = null;
        invitableFriends.clear();
        inGameFriends.clear();
    }

    /** A friend of the person who does not play the game. */
    public static synchronized void addInvitableFriend(String fbid, String name) {
        invitableFriends.put(fbid, name);
    }

    /** A friend of the person who plays the game. */
    public static synchronized void addInGameFriend(String fbid, String name) {
        inGameFriends.put(fbid, name);
    }

    /** The id under which the person sees an invitable friend. */
    public static synchronized String inviteTokenFor(String fbid) {
        return "inv-" + personId + "-" + fbid;
    }

    /** Game request and share dialogs: true done, false (the default) cancelled. */
    public static synchronized void setDialogsDone(boolean done) {
        dialogsDone = done;
    }

    /** "_eventName", "_valueToSum" (when given) and the parameters; oldest first. */
    public static synchronized List<Bundle> getAppEvents() {
        return new ArrayList<Bundle>(appEvents);
    }

    /** "message", "title", "to", "object_id", "action_type", "from" and "request" (the id). */
    public static synchronized List<Bundle> getGameRequests() {
        return new ArrayList<Bundle>(gameRequests);
    }

    /** "title", "description", "image_url", "content_url", "from" and "postId". */
    public static synchronized List<Bundle> getShares() {
        return new ArrayList<Bundle>(shares);
    }

    /** Called by the stand-in AppEventsLogger. */
    public static synchronized void logAppEvent(Bundle event) {
        appEvents.add(event);
    }

    static synchronized String personId() {
        return personId;
    }

    static synchronized String personName() {
        return personName;
    }

    static synchronized Map<String, String> friends(boolean invitable) {
        return new LinkedHashMap<String, String>(invitable ? invitableFriends : inGameFriends);
    }

    static synchronized boolean dialogsDone() {
        return dialogsDone;
    }

    /** Records a dialog's request as sent by fbid, with a new id; returns the record. */
    static synchronized Bundle send(Bundle request, String fbid) {
        boolean share = "share".equals(request.getString("action"));
        Bundle sent = new Bundle(request);
        sent.putString("from", fbid);
        sent.putString(share ? "postId" : "request", (share ? fbid + "_" : "") + ++sequence);
        (share ? shares : gameRequests).add(sent);
        return sent;
    }
}
