/*
 * Spring component holding in-memory maps of users, roles and string-to-string-set entries,
 * guarded by a read/write lock whose read and write halves are exposed publicly. refreshUserInfo
 * takes the write lock around refreshUserInfoMap and prints any exception instead of rethrowing
 * it. A static copy of the injected login service lets static callers fetch the current user.
 */
package com.garnedor.idp.common.user.cache;

import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.service.UserLoginService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component

public class IDPUserInfoPool {

    /**
     * Assigned by initAttribute after injection; getUserInfoStatic dereferences it, so calling
     * that before initialization throws NullPointerException.
     */
    private static UserLoginService userLoginServiceStatic;

    @Resource
    private UserLoginService userLoginService;
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final Lock readLock;
    public final Lock writeLock;

    private Map< String, SysUsersVo> userInfoMap;

    private Map<String, SysRolesVo> roleInfoMap;

    private Map<String, Set<String>> roleUserMap;

    /**
     * Plain HashMap lookup that returns null when the id is absent.
     */
    public SysUsersVo getUserInfo(String id) {
       return userInfoMap.get(id);
    }



    public IDPUserInfoPool() {
        this.readLock = readWriteLock.readLock();
        this.writeLock = readWriteLock.writeLock();
        userInfoMap = new HashMap<>();
        roleInfoMap = new HashMap<>();
        roleUserMap = new HashMap<>();
    }

    public void refreshUserInfo() {
        // The finally block releases the write lock even when the refresh throws, so threads
        // waiting on readLock or writeLock are not left blocked.
        writeLock.lock();
        try {
            refreshUserInfoMap();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            writeLock.unlock();
        }
    }

    public void refreshUserInfoMap() {

    }

    /**
     * Returns a new empty set for every id, including ids present in userInfoMap.
     */
    public Set<SysRolesVo> getUserRole(String id) {
        return new HashSet<>();
    }

    public static SysUsersVo getUserInfoStatic() {
        return userLoginServiceStatic.getUser();
    }

    /**
     * Runs once after dependency injection, publishing the injected service to the static field.
     */
    @PostConstruct
    public void initAttribute() {
        userLoginServiceStatic = userLoginService;
    }
}
