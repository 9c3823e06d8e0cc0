/*
 * Saves accounts through one AccountServiceImpl, then reads, removes and rereads them through
 * fresh instances. The list therefore has to come from stored data rather than from the state of
 * one instance.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;

import com.q1.sdk.entity.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Issue 3: the saved accounts, one per username, newest first; a removed one stays gone after a reload. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceImplTest {

    @Test
    public void oneAccountPerUsernameAndARemovedOneIsForgottenAcrossAReload() {
        AccountServiceImpl service = new AccountServiceImpl();
        service.saveAccount("player01", "first111", 1_000_000_000_000L, 2, null);
        service.saveAccount("player02", "second22", 1_000_000_100_000L, 2, null);
        // Saving player01 again replaces its entry: two names remain, player01 first since its
        // time 1_000_000_200_000 is the newest.
        service.saveAccount("player01", "again111", 1_000_000_200_000L, 2, null);
        List<AccountInfo.Account> all = new AccountServiceImpl().getAllAccounts();
        assertEquals(List.of("player01", "player02"), names(all));
        assertEquals("again111", all.get(0).getPassword());
        // all.get(1) is player02; a fresh instance removes it and yet another must not see it.
        new AccountServiceImpl().removeAccount(all.get(1));
        assertEquals(List.of("player01"), names(new AccountServiceImpl().getAllAccounts()));
    }

    private static List<String> names(List<AccountInfo.Account> accounts) {
        return accounts.stream().map(AccountInfo.Account::getUsername).collect(Collectors.toList());
    }
}
