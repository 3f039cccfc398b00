/*
 * Defines the in-game setrank command. It checks the sender, permission and arguments, then writes
 * the new rank into the online target's account data. It then calls update with the "rank" reason,
 * which is the reason EventListener reacts to by refreshing the name tag. Its permission node is
 * registered with RankManager when the command is constructed.
 */
package dev.denny.rank.command;

import cn.nukkit.Player;
import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;
import cn.nukkit.command.data.CommandParamType;
import cn.nukkit.command.data.CommandParameter;

import dev.denny.account.player.Account;
import dev.denny.account.player.Gamer;
import dev.denny.rank.RankPlugin;

public class SetRankCommand extends Command {

    public SetRankCommand(){
        super("setrank", "Установить ранг игроку", "> Использовать: /setrank §a<список:игрок или строка> <ранг:число>");

        setPermission("command.setrank.use");
        // After updatePermissions runs for a player, rank 9 or higher holds this node and lower
        // ranks do not.
        RankPlugin.getManager().addToPermissionList("command.setrank.use", 9);

        // Replaces the default parameters with two forms, a target selector or a plain name, each
        // followed by an integer rank.
        this.getCommandParameters().clear();
        this.commandParameters.put("parameter1",  new CommandParameter[]{
                new CommandParameter("игрок", CommandParamType.TARGET, true),
                new CommandParameter("ранг", CommandParamType.INT, true)
        });
        this.commandParameters.put("parameter2",  new CommandParameter[]{
                new CommandParameter("игрок", CommandParamType.STRING, true),
                new CommandParameter("ранг", CommandParamType.INT, true)
        });
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!sender.isPlayer()) {
            sender.sendMessage("> Команду можно использовать только в игре!");
            return false;
        }

        if (!sender.hasPermission(getPermission())) {
            sender.sendMessage("> Недостаточно прав!");
            return false;
        }

        // Exactly a player and a rank are needed; any other count just shows the usage text.
        if (args.length != 2){
            sender.sendMessage(getUsage());
            return false;
        }

        int rank;
        try {
            // Any int is accepted here, and ranks outside 0 to 10 later display as the error label
            // from getRankName.
            rank = Integer.parseInt(args[1]);
        }catch (NumberFormatException exception){
            sender.sendMessage("> Ранг не может быть строкой");
            return false;
        }

        // Only online players can be changed, since the account is reached through the Player
        // object.
        Player recipient = sender.getServer().getPlayer(args[0]);
        if(recipient == null){
            sender.sendMessage("> Такого игрока нет на сервере!");
            return false;
        }

        // The rank is written into the data before update is called, so handlers of that update
        // see the new value.
        Account account = ((Gamer)recipient).getAccount();
        account.getData().rank = rank;
        account.update("rank");

        recipient.sendMessage("> §aТвои §fправа были изменены");
        sender.sendMessage("> §aТы §fизменил права §a" + recipient.getName() + "§f(он есть на сервере)");

        return true;
    }
}
