/*
 * Holds process-wide state for the signed-in user on one shared instance: a permission set,
 * employee and department lists, preferences and setting items. Named option lists sit in a static
 * map, and every read goes through options, which turns a missing list into a new empty one.
 * Setters replace what is held, and getters hand back the stored objects themselves.
 */
package com.brarato.common;

import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.Employee;
import com.brarato.ui.widget.filterBranch.DepartmentBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// What the signed-in user may do and the company's lists, as the server gave them at sign-in.
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    // option lists by name; a list asked with the flag set is the one named "<name>:1"
    private static final Map<String, List<IdentifiableModel>> OPTIONS = new HashMap<>();

    public static final String CYCLE = "cycle";
    public static final String RECE_TYPE = "receType";
    public static final String BILL = "bill";
    public static final String BILL_COST = "billCost";

    private final Set<String> permissions = new HashSet<>();
    private List<Employee> employees = new ArrayList<>();
    /**
     * Null until set, like preference.
     */
    private Employee defaultEmployee;
    private List<DepartmentBean> departLevel = new ArrayList<>();
    private Preference preference;
    private List<SettingItem> settingItems = new ArrayList<>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(String code) {
        return permissions.contains(code);
    }

    /**
     * Replaces the whole set, and a repeated code counts once; a null collection throws after the
     * old codes are already cleared.
     */
    public void setPermissions(Collection<String> codes) {
        permissions.clear();
        permissions.addAll(codes);
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getEmployees.
     */
    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public Employee getDefaultEmployee() {
        return defaultEmployee;
    }

    public void setDefaultEmployee(Employee defaultEmployee) {
        this.defaultEmployee = defaultEmployee;
    }

    public List<DepartmentBean> getDepartLevel() {
        return departLevel;
    }

    public void setDepartLevel(List<DepartmentBean> departLevel) {
        this.departLevel = departLevel;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    public List<SettingItem> getSettingItems() {
        return settingItems;
    }

    public void setSettingItems(List<SettingItem> settingItems) {
        this.settingItems = settingItems;
    }

    public static void putOptions(String name, boolean flag, List<IdentifiableModel> list) {
        // With the flag set the key is the name plus ":1", so putOptions(RECE_TYPE, true, list)
        // fills "receType:1", which receTypeList(true) reads; false uses the bare name. A second
        // put under the same key replaces the list.
        OPTIONS.put(flag ? name + ":1" : name, list);
    }

    private static List<IdentifiableModel> options(String name, boolean flag) {
        List<IdentifiableModel> list = OPTIONS.get(flag ? name + ":1" : name);
        // The empty list made for a missing key is not stored, so adding to it changes nothing
        // held here.
        return list != null ? list : new ArrayList<>();
    }

    public static List<IdentifiableModel> cycleList(boolean flag) {
        return options(CYCLE, flag);
    }

    // the ways of payment; the flag asks for those of deposit bills
    public static List<IdentifiableModel> receTypeList(boolean deposit) {
        return options(RECE_TYPE, deposit);
    }

    public static IdentifiableModel getDefaultReceType(boolean deposit) {
        List<IdentifiableModel> list = receTypeList(deposit);
        // The first entry or null; order is whatever the stored list had.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Always the unflagged list; nothing here reads "bill:1" or "billCost:1".
     */
    public static List<IdentifiableModel> billList() {
        return options(BILL, false);
    }

    public static List<IdentifiableModel> getBillCostList() {
        return options(BILL_COST, false);
    }

    public static class Preference {
        public Comm comm;
    }

    public static class Comm {
        // 1: bills go through approval
        public Integer billcheck;
        // fee types shared among flatmates
        public List<Integer> shareFeeType;
    }

    // an item kind, with its sub-kinds
    public static class SettingItem {
        public String name;
        /**
         * Starts empty, so an item without sub-kinds has an empty list rather than null.
         */
        public List<SettingItem> chList = new ArrayList<>();

        @Override
        public String toString() {
            // Gives the bare name, or null when name is null, so anything that renders items as
            // text shows their names.
            return name;
        }
    }
}
