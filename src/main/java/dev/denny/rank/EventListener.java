/*
 * Keeps each player's rank visible in chat and above their head. On join, and when account data
 * changes for the "rank" reason, it has the shared RankManager refresh the player's permissions
 * and name tag. On chat it rebuilds the message format from the rank name and colour.
 */
package dev.denny.rank;

import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerChatEvent;
import cn.nukkit.event.player.PlayerJoinEvent;

import dev.denny.account.event.AccountChangeDataEvent;
import dev.denny.account.player.Gamer;

public class EventListener implements Listener{

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        // The cast means the server's player objects must be Gamer instances.
        RankPlugin.getManager().updateNameTag((Gamer) event.getPlayer());
    }

    @EventHandler
    public void onAccountChangeData(AccountChangeDataEvent event){
        // Only changes marked with the "rank" reason refresh the tag; all other account data
        // changes are ignored.
        if(event.getReason() == "rank"){
            RankPlugin.getManager().updateNameTag(event.getGamer());
        }
    }

    @EventHandler
    public void onPlayerChat(PlayerChatEvent event){
        Gamer player = (Gamer) event.getPlayer();

        // The rank name comes first, and getColorMessage's code sits just before the text, so rank
        // 0 players chat in grey.
        event.setFormat(RankPlugin.getManager().getRankName(player.getAccount()) + " " + player.getName() +
                ": " + RankPlugin.getManager().getColorMessage(player) + event.getMessage());
    }
}
