package observable;

import java.util.Observable;

/**
 * Tells the room list that a room was just opened or read, so its unread badge can be reset.
 * Observers receive the room's document id.
 */
public final class RoomObservable extends Observable {
    private static final RoomObservable instance = new RoomObservable();

    public static RoomObservable getInstance() {
        return instance;
    }

    public void update(String roomDocumentId) {
        setChanged();
        notifyObservers(roomDocumentId);
    }
}
