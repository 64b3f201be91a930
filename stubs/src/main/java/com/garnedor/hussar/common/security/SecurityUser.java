// Stand-in for the Hussar platform class SecurityUser (the platform itself is not available):
// the signed-in user as the security context holds it; only the members the code reads.
package com.garnedor.hussar.common.security;

public class SecurityUser {

    private Long id;

    private Long userId;

    private String account;

    private String name;

    public SecurityUser(Long userId, String account, String name) {
        this.id = userId;
        this.userId = userId;
        this.account = account;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }
}
