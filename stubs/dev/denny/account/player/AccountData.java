// Stand-in for the account plug-in, which is not here.
package dev.denny.account.player;

public class AccountData {

    public int rank;

    public int getRank() {
        return rank;
    }
}
