// Stand-in for PassGuard's (Microdone secure input, vendor library) keyboard show/hide action.
package cn.passguard;

public interface doAction {
    void doActionFunction();
}
