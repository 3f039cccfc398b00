// Stand-in for the account plug-in, which is not here.
package dev.denny.account.event;

import cn.nukkit.event.Event;
import cn.nukkit.event.HandlerList;

import dev.denny.account.player.Gamer;

public class AccountChangeDataEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Gamer gamer;
    private final String reason;

    public AccountChangeDataEvent(Gamer gamer, String reason) {
        this.gamer = gamer;
        this.reason = reason;
    }

    public static HandlerList getHandlers() {
        return handlers;
    }

    public Gamer getGamer() {
        return gamer;
    }

    public String getReason() {
        return reason;
    }
}
