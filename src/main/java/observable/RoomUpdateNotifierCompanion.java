package observable;

import java.util.Observable;

import kr.co.obtefen.staff.data.ChatRoom;

/**
 * Passes a room that changed on the server (members, leader) from the room list's live listener
 * to an open chat screen. Observers receive the ChatRoom.
 */
public final class RoomUpdateNotifierCompanion extends Observable {
    private static final RoomUpdateNotifierCompanion instance = new RoomUpdateNotifierCompanion();

    public static RoomUpdateNotifierCompanion getInstance() {
        return instance;
    }

    public void update(ChatRoom room) {
        setChanged();
        notifyObservers(room);
    }
}
