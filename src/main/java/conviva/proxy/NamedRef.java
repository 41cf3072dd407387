/*
 * Pairs a name with a SessionAttribute; both are set once in the constructor and only read
 * afterwards.
 */
package conviva.proxy;

import k2.SessionAttribute;

class NamedRef {
    private String name;
    private SessionAttribute ref;

    NamedRef(String name, SessionAttribute ref) {
        this.name = name;
        this.ref = ref;
    }

    String getName() {
        return this.name;
    }

    SessionAttribute getRef() {
        return this.ref;
    }
}
