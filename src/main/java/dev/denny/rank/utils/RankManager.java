/*
 * Maps numeric ranks to display names and chat colours, and turns rank thresholds into granted
 * permissions. Commands register a permission with its minimum rank. updateNameTag then recomputes
 * every registered permission for a player, stores the results in one cached attachment, and sets
 * the tag from the rank name.
 */
package dev.denny.rank.utils;

import cn.nukkit.permission.PermissionAttachment;

import dev.denny.account.player.Account;
import dev.denny.account.player.Gamer;
import dev.denny.rank.RankPlugin;

import java.util.HashMap;
import java.util.Map;

public class RankManager{
    /**
     * Maps each permission node to the minimum rank that grants it.
     */
    private Map<String, Integer> permissionsList = new HashMap<>();
    /**
     * Holds one attachment per player, created on first update and reused afterwards.
     */
    private Map<Gamer, PermissionAttachment> attachments = new HashMap<>();

    public void addToPermissionList(String permission, Integer rank){
        permissionsList.put(permission, rank);
    }

    public String getRankName(Account account){
        int rank = account.getData().getRank();

        if(rank == 0){
            return "§7Игрок";
        } else if(rank == 1){
            return "§л§aВип§f";
        } else if(rank == 2){
            return "§л§aВип+§f";
        } else if(rank == 3){
            return "§л§bМВП§f";
        } else if(rank == 4){
            return "§л§bМВП+§f";
        } else if(rank == 5){
            return "§л§bМВП++§f";
        } else if(rank == 6){
            return "§л§aЮ§fтюбер";
        } else if(rank == 7){
            return "§л§eТестер§f";
        } else if(rank == 8){
            return "§aМодератор§f";
        } else if(rank == 9){
            return "§cАдминистратор§f";
        } else if(rank == 10){
            return "§4Владелец§f";
        } else {
            return "§cОшибка";
        }
    }

    public void updatePermissions(Gamer player){
        Map<String, Boolean> list = new HashMap<>();

        for (Map.Entry<String, Integer> entry : permissionsList.entrySet()) {
            // A node is granted when its required rank is at most the player's rank. With setrank
            // at 9, rank 8 gets false and rank 10 gets true.
            list.put(entry.getKey(), entry.getValue() <= player.getAccount().getData().getRank());
        }

        PermissionAttachment attachment = attachments.computeIfAbsent(player, gamer -> gamer.addAttachment(RankPlugin.getInstance()));
        // Clearing first removes nodes from the previous update before the new map is applied.
        attachment.clearPermissions();
        attachment.setPermissions(list);
    }

    public String getColorMessage(Gamer player){
        // Rank 0 gets grey text; every other rank, including unknown ones, gets white.
        return player.getAccount().getData().getRank() == 0 ? "§7" : "§f";
    }

    public void updateNameTag(Gamer player){
        // Permissions are refreshed together with the tag, so a rank change affects both.
        updatePermissions(player);
        player.setNameTag(getRankName(player.getAccount()) + " " + player.getName());
    }
}
