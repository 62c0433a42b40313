/*
 * Carries fifty numbered slots for one record: forty-eight are strings, slot10 is a list of
 * strings and slot14 is a Credentials object. Each method reads or replaces one slot and nothing
 * else, so the slots are independent and any of them can be null. It is a serializable
 * BaseResponse subclass and is the element type of ChapterSection's item list.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import app.json.BaseResponse;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or retyping a slot makes instances serialized earlier unreadable. Serializing a record also
 * serializes the Credentials object in slot14 and the list in slot10.
 */
public class ExtendedRecord extends BaseResponse implements Serializable {
    /**
     * Every slot starts null, so a getter called before its setter returns null and readers must
     * handle a record whose slots were only partly filled.
     */
    String slot01;
    String slot02;
    String slot03;
    String slot04;
    String slot05;
    String slot06;
    String slot07;
    String slot08;
    String slot09;
    /**
     * This is the only list slot. It holds whatever list reference setSlot10 was given, with no
     * copy, so the list may be shared with the caller.
     */
    ArrayList<String> slot10;
    String slot11;
    String slot12;
    String slot13;

    /**
     * Holds a whole Credentials object rather than a string, and getSlot14 and setSlot14 pass that
     * same reference in and out.
     */
    Credentials slot14;
    /**
     * Slots 15 to 50 are all plain strings; nothing in this class parses them, trims them or
     * relates one to another.
     */
    String slot15;
    String slot16;
    String slot17;
    String slot18;
    String slot19;
    String slot20;
    String slot21;
    String slot22;
    String slot23;
    String slot24;
    String slot25;
    String slot26;
    String slot27;
    String slot28;
    String slot29;
    String slot30;
    String slot31;
    String slot32;
    String slot33;
    String slot34;
    String slot35;
    String slot36;
    String slot37;
    String slot38;
    String slot39;
    String slot40;
    String slot41;
    String slot42;
    String slot43;
    String slot44;
    String slot45;
    String slot46;
    String slot47;
    String slot48;
    String slot49;
    String slot50;

    /**
     * Accessors follow no slot order, and a getter often sits next to an unrelated setter, so find
     * a method by its slot number rather than by its position.
     */
    public String getSlot45() {
        return slot45;
    }

    public void setSlot22(String slot22) {
        this.slot22 = slot22;
    }

    public String getSlot23() {
        return slot23;
    }

    public void setSlot19(String slot19) {
        this.slot19 = slot19;
    }

    public String getSlot21() {
        return slot21;
    }

    public void setSlot20(String slot20) {
        this.slot20 = slot20;
    }

    public String getSlot22() {
        return slot22;
    }

    public void setSlot41(String slot41) {
        this.slot41 = slot41;
    }

    public String getSlot19() {
        return slot19;
    }

    public void setSlot40(String slot40) {
        this.slot40 = slot40;
    }

    public String getSlot20() {
        return slot20;
    }

    public void setSlot27(String slot27) {
        this.slot27 = slot27;
    }

    public String getSlot41() {
        return slot41;
    }

    public void setSlot18(String slot18) {
        this.slot18 = slot18;
    }

    public String getSlot40() {
        return slot40;
    }

    public void setSlot15(String slot15) {
        this.slot15 = slot15;
    }

    public String getSlot27() {
        return slot27;
    }

    public void setSlot16(String slot16) {
        this.slot16 = slot16;
    }

    public String getSlot18() {
        return slot18;
    }

    public void setSlot17(String slot17) {
        this.slot17 = slot17;
    }

    public String getSlot15() {
        return slot15;
    }

    public void setSlot24(String slot24) {
        this.slot24 = slot24;
    }

    public String getSlot16() {
        return slot16;
    }

    public void setSlot25(String slot25) {
        this.slot25 = slot25;
    }

    public String getSlot17() {
        return slot17;
    }

    public void setSlot26(String slot26) {
        this.slot26 = slot26;
    }

    public String getSlot24() {
        return slot24;
    }

    public void setSlot28(String slot28) {
        this.slot28 = slot28;
    }

    public String getSlot25() {
        return slot25;
    }

    public void setSlot29(String slot29) {
        this.slot29 = slot29;
    }

    public String getSlot26() {
        return slot26;
    }

    public void setSlot30(String slot30) {
        this.slot30 = slot30;
    }

    public String getSlot28() {
        return slot28;
    }

    public void setSlot31(String slot31) {
        this.slot31 = slot31;
    }

    public String getSlot29() {
        return slot29;
    }

    public void setSlot32(String slot32) {
        this.slot32 = slot32;
    }

    public String getSlot30() {
        return slot30;
    }

    public void setSlot33(String slot33) {
        this.slot33 = slot33;
    }

    public String getSlot31() {
        return slot31;
    }

    public void setSlot34(String slot34) {
        this.slot34 = slot34;
    }

    public String getSlot32() {
        return slot32;
    }

    public void setSlot35(String slot35) {
        this.slot35 = slot35;
    }

    public String getSlot33() {
        return slot33;
    }

    public void setSlot36(String slot36) {
        this.slot36 = slot36;
    }

    public String getSlot34() {
        return slot34;
    }

    public void setSlot37(String slot37) {
        this.slot37 = slot37;
    }

    public String getSlot35() {
        return slot35;
    }

    public void setSlot38(String slot38) {
        this.slot38 = slot38;
    }

    public String getSlot36() {
        return slot36;
    }

    public void setSlot39(String slot39) {
        this.slot39 = slot39;
    }

    public String getSlot37() {
        return slot37;
    }

    /**
     * Returns the stored Credentials instance itself; it is not copied, so the record and the
     * caller share one instance.
     */
    public Credentials getSlot14() {
        return slot14;
    }

    /**
     * Keeps the caller's list reference, so anything added to that list later also shows up in
     * what getSlot10 returns.
     */
    public void setSlot10(ArrayList<String> list) {
        this.slot10 = list;
    }

    /**
     * Replaces the reference outright; passing null clears the slot.
     */
    public void setSlot14(Credentials slot14) {
        this.slot14 = slot14;
    }

    public void setSlot42(String slot42) {
        this.slot42 = slot42;
    }

    public String getSlot38() {
        return slot38;
    }

    public String getSlot39() {
        return slot39;
    }

    public String getSlot42() {
        return slot42;
    }

    public void setSlot13(String slot13) {
        this.slot13 = slot13;
    }

    public void setSlot11(String slot11) {
        this.slot11 = slot11;
    }

    public String getSlot13() {
        return slot13;
    }

    public void setSlot12(String slot12) {
        this.slot12 = slot12;
    }

    public String getSlot12() {
        return slot12;
    }

    public String getSlot11() {
        return slot11;
    }

    public void setSlot09(String slot09) {
        this.slot09 = slot09;
    }

    public void setSlot08(String slot08) {
        this.slot08 = slot08;
    }

    /**
     * Returns the shared list, or null when setSlot10 was never called, so callers iterating it
     * should test for null first.
     */
    public ArrayList<String> getSlot10() {
        return slot10;
    }

    public void setSlot07(String slot07) {
        this.slot07 = slot07;
    }

    public String getSlot09() {
        return slot09;
    }

    public void setSlot06(String slot06) {
        this.slot06 = slot06;
    }

    public String getSlot08() {
        return slot08;
    }

    public void setSlot05(String slot05) {
        this.slot05 = slot05;
    }

    public String getSlot07() {
        return slot07;
    }

    public void setSlot03(String slot03) {
        this.slot03 = slot03;
    }

    public String getSlot06() {
        return slot06;
    }

    public void setSlot04(String slot04) {
        this.slot04 = slot04;
    }

    public String getSlot03() {
        return slot03;
    }

    public void setSlot02(String slot02) {
        this.slot02 = slot02;
    }

    public String getSlot05() {
        return slot05;
    }

    public void setSlot48(String slot48) {
        this.slot48 = slot48;
    }

    public String getSlot04() {
        return slot04;
    }

    public void setSlot49(String slot49) {
        this.slot49 = slot49;
    }

    public String getSlot02() {
        return slot02;
    }

    /**
     * The setter for the first slot sits among the later ones; like every setter here, it
     * overwrites the field with no check.
     */
    public void setSlot01(String slot01) {
        this.slot01 = slot01;
    }

    public String getSlot48() {
        return slot48;
    }

    public void setSlot46(String slot46) {
        this.slot46 = slot46;
    }

    public String getSlot49() {
        return slot49;
    }

    public void setSlot47(String slot47) {
        this.slot47 = slot47;
    }

    public String getSlot01() {
        return slot01;
    }

    public void setSlot43(String slot43) {
        this.slot43 = slot43;
    }

    public String getSlot46() {
        return slot46;
    }

    public void setSlot44(String slot44) {
        this.slot44 = slot44;
    }

    public String getSlot47() {
        return slot47;
    }

    public void setSlot45(String slot45) {
        this.slot45 = slot45;
    }

    public String getSlot43() {
        return slot43;
    }

    public void setSlot23(String slot23) {
        this.slot23 = slot23;
    }

    public String getSlot44() {
        return slot44;
    }

    public void setSlot21(String slot21) {
        this.slot21 = slot21;
    }

    /**
     * getSlot50 and setSlot50 close the class and pair with the field declared last.
     */
    public String getSlot50() {
        return slot50;
    }

    public void setSlot50(String slot50) {
        this.slot50 = slot50;
    }
}
