// Stand-in for Facebook's Android SDK (no counterpart in the real one): the "device" that the
// other stand-ins answer from. A host example or a test puts a person on the device, gives that
// person friends, says how dialogs are answered, and reads back what was sent and logged.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FacebookStandIn {

    /** An app event as AppEventsLogger logged it. */
    public static final class AppEvent {
        public final String name;
        /** null when the event was logged without a value. */
        public final Double valueToSum;
        public final Bundle parameters;

        AppEvent(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }

        @Override
        public String toString() {
            return name + "(" + valueToSum + ", " + parameters + ")";
        }
    }

    private static final class Person {
        final String fbid;
        String name;
        final Map<String, String> invitableFriends = new LinkedHashMap<String, String>();
        final Map<String, String> inGameFriends = new LinkedHashMap<String, String>();

        Person(String fbid, String name) {
            this.fbid = fbid;
            this.name = name;
        }
    }

    private static Person person;
    private static boolean dialogsDone;
    private static int sequence;
    private static final List<AppEvent> appEvents = new ArrayList<AppEvent>();
    private static final List<Bundle> gameRequests = new ArrayList<Bundle>();
    private static final List<Bundle> shares = new ArrayList<Bundle>();

    private FacebookStandIn() {
    }

    /**
     * Puts a person on the device: sign-in then signs this person in. The same fbid again only
     * renames the person; another fbid replaces the person (and the friends).
     */
    public static synchronized void signInPerson(String fbid, String name) {
        if (fbid == null || fbid.length() == 0) {
            throw new IllegalArgumentException("fbid");
        }
        if (person != null && person.fbid.equals(fbid)) {
            person.name = name;
        } else {
            person = new Person(fbid, name);
        }
    }

    /** Takes the person off the device: sign-in is cancelled, Graph calls and dialogs fail. */
    public static synchronized void removePerson() {
        person = null;
    }

    /** The fbid of the person on the device, or null. */
    public static synchronized String getPersonId() {
        return person == null ? null : person.fbid;
    }

    /** A friend of the person on the device who does not play the game. */
    public static synchronized void addInvitableFriend(String fbid, String name) {
        requirePerson().invitableFriends.put(fbid, name);
    }

    /** A friend of the person on the device who plays the game. */
    public static synchronized void addInGameFriend(String fbid, String name) {
        requirePerson().inGameFriends.put(fbid, name);
    }

    /** How game request and share dialogs are answered: true done, false (the default) cancelled. */
    public static synchronized void setDialogsDone(boolean done) {
        dialogsDone = done;
    }

    /** App events logged so far, oldest first. */
    public static synchronized List<AppEvent> getAppEvents() {
        return Collections.unmodifiableList(new ArrayList<AppEvent>(appEvents));
    }

    /**
     * Game requests sent (dialogs answered done): "request_id", "from", "message", "title",
     * "object_id", "action_type" and "to" (a string array of fbids).
     */
    public static synchronized List<Bundle> getGameRequests() {
        return Collections.unmodifiableList(new ArrayList<Bundle>(gameRequests));
    }

    /** Links shared (dialogs answered done): "post_id", "from", "title", "description", "image_url", "content_url". */
    public static synchronized List<Bundle> getShares() {
        return Collections.unmodifiableList(new ArrayList<Bundle>(shares));
    }

    /** Empties the device: no person, dialogs cancelled, nothing logged or sent, no current session. */
    public static synchronized void reset() {
        person = null;
        dialogsDone = false;
        sequence = 0;
        appEvents.clear();
        gameRequests.clear();
        shares.clear();
        AccessToken.setCurrentAccessToken(null);
    }

    /** The invite token that the person on the device sees for an invitable friend. */
    public static synchronized String inviteTokenFor(String friendFbid) {
        return "inv-" + requirePerson().fbid + "-" + friendFbid;
    }

    /** A person's business token: the same for the person on every sign-in. */
    public static String businessTokenOf(String fbid) {
        return "bt-" + fbid;
    }

    public static String pictureOf(String fbid) {
        return "https://pictures.example/" + fbid + ".png";
    }

    /** Called by the stand-in AppEventsLogger. */
    public static synchronized void recordAppEvent(String name, Double valueToSum, Bundle parameters) {
        appEvents.add(new AppEvent(name, valueToSum, parameters));
    }

    private static Person requirePerson() {
        if (person == null) {
            throw new IllegalStateException("no person on the device");
        }
        return person;
    }

    // --- read by the other stand-ins ---

    static synchronized String personName() {
        return person == null ? null : person.name;
    }

    static synchronized Map<String, String> invitableFriends() {
        return person == null ? new LinkedHashMap<String, String>()
                : new LinkedHashMap<String, String>(person.invitableFriends);
    }

    static synchronized Map<String, String> inGameFriends() {
        return person == null ? new LinkedHashMap<String, String>()
                : new LinkedHashMap<String, String>(person.inGameFriends);
    }

    static synchronized boolean dialogsDone() {
        return dialogsDone;
    }

    static synchronized int nextSequence() {
        return ++sequence;
    }

    static synchronized void recordGameRequest(Bundle request) {
        gameRequests.add(new Bundle(request));
    }

    static synchronized void recordShare(Bundle share) {
        shares.add(new Bundle(share));
    }
}
