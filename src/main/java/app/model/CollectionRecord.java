/*
 * Gathers lists of Pair, Credentials, ArticleRecord, ContentBlock and OptionPair models, three
 * string lists, many single string slots and one boolean flag into a single serializable response
 * object. Each method only reads or replaces one field. No method copies a list or checks a value,
 * so the record is filled in through its setters and read back field by field. The result code and
 * message overrides are backed by this class's own index and name fields.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import app.json.BaseResponse;

/**
 * No serialVersionUID is declared, so changing the field set stops instances written earlier from
 * being read back. Serializing a record also writes every element of its lists.
 */
public class CollectionRecord extends BaseResponse implements Serializable {
    /**
     * The list fields start as null, not empty, so a getter called before its setter returns null
     * and callers that iterate must check for it.
     */
    ArrayList<Pair> slot01;
    ArrayList<Credentials> slot02;
    ArrayList<String> slot03;
    /**
     * Defaults to true, so getSlot04 reports true for a record on which neither setSlot04 nor
     * setSlot04Alt was called.
     */
    boolean slot04 = true;
    String slot05;
    /**
     * ArticleRecord, ContentBlock and OptionPair are all serializable, so the elements of these
     * lists are written along with the record.
     */
    ArrayList<ArticleRecord> slot06;
    ArrayList<ContentBlock> slot07;
    ArrayList<OptionPair> slot08;
    ArrayList<String> slot09;
    /**
     * Each string slot starts null, and nothing in this class links one slot's value to another's.
     */
    String slot12;
    String slot13;
    String slot14;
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
    ArrayList<String> slot34;
    String slot35;
    /**
     * These two fields are the storage behind the overridden getMessage/setMessage and
     * getResultCode/setResultCode.
     */
    String name;
    int index;

    public ArrayList<ContentBlock> getSlot07() {
        return slot07;
    }

    public void setSlot22(String slot22) {
        this.slot22 = slot22;
    }

    public String getSlot12() {
        return slot12;
    }

    public void setSlot23(String slot23) {
        this.slot23 = slot23;
    }

    public String getSlot13() {
        return slot13;
    }

    public String getSlot14() {
        return slot14;
    }

    public String getSlot15() {
        return slot15;
    }

    public String getSlot16() {
        return slot16;
    }

    public String getSlot18() {
        return slot18;
    }

    public String getSlot19() {
        return slot19;
    }

    public String getSlot20() {
        return slot20;
    }

    public String getSlot21() {
        return slot21;
    }

    public String getSlot22() {
        return slot22;
    }

    public String getSlot23() {
        return slot23;
    }

    public ArrayList<String> getSlot03() {
        return slot03;
    }

    /**
     * Stores into index, so getResultCode returns the last value set here, or 0 when it was never
     * set.
     */
    @Override
    public void setResultCode(int index) {
        this.index = index;
    }

    public void setSlot32(String slot32) {
        this.slot32 = slot32;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list are visible here.
     */
    public void setSlot03(ArrayList<String> list) {
        this.slot03 = list;
    }

    public void setSlot04(boolean slot04) {
        this.slot04 = slot04;
    }

    public ArrayList<Credentials> getSlot02() {
        return slot02;
    }

    public void setSlot35(String slot35) {
        this.slot35 = slot35;
    }

    public void setSlot02(ArrayList<Credentials> list) {
        this.slot02 = list;
    }

    /**
     * Writes the same slot04 field as setSlot04, so the two setters are interchangeable and
     * whichever runs last wins.
     */
    public void setSlot04Alt(boolean slot04) {
        this.slot04 = slot04;
    }

    public void setSlot01(ArrayList<Pair> list) {
        this.slot01 = list;
    }

    public void setSlot34(ArrayList<String> slot34) {
        this.slot34 = slot34;
    }

    public void setSlot09(ArrayList<String> list) {
        this.slot09 = list;
    }

    @Override
    public int getResultCode() {
        return index;
    }

    @Override
    public void setMessage(String name) {
        this.name = name;
    }

    public void setSlot08(ArrayList<OptionPair> list) {
        this.slot08 = list;
    }

    @Override
    public String getMessage() {
        return name;
    }

    public void setSlot33(String slot33) {
        this.slot33 = slot33;
    }

    public void setSlot06(ArrayList<ArticleRecord> list) {
        this.slot06 = list;
    }

    public String getSlot32() {
        return slot32;
    }

    public void setSlot29(String slot29) {
        this.slot29 = slot29;
    }

    public void setSlot07(ArrayList<ContentBlock> list) {
        this.slot07 = list;
    }

    public String getSlot35() {
        return slot35;
    }

    public void setSlot30(String slot30) {
        this.slot30 = slot30;
    }

    public ArrayList<Pair> getSlot01() {
        return slot01;
    }

    public void setSlot31(String slot31) {
        this.slot31 = slot31;
    }

    public ArrayList<String> getSlot34() {
        return slot34;
    }

    public void setSlot28(String slot28) {
        this.slot28 = slot28;
    }

    public String getSlot33() {
        return slot33;
    }

    public void setSlot05(String slot05) {
        this.slot05 = slot05;
    }

    public String getSlot29() {
        return slot29;
    }

    public void setSlot27(String slot27) {
        this.slot27 = slot27;
    }

    public String getSlot30() {
        return slot30;
    }

    public void setSlot26(String slot26) {
        this.slot26 = slot26;
    }

    public String getSlot31() {
        return slot31;
    }

    public void setSlot25(String slot25) {
        this.slot25 = slot25;
    }

    public String getSlot28() {
        return slot28;
    }

    public void setSlot24(String slot24) {
        this.slot24 = slot24;
    }

    public ArrayList<String> getSlot09() {
        return slot09;
    }

    public void setSlot17(String slot17) {
        this.slot17 = slot17;
    }

    public String getSlot05() {
        return slot05;
    }

    public void setSlot12(String slot12) {
        this.slot12 = slot12;
    }

    public String getSlot27() {
        return slot27;
    }

    public void setSlot13(String slot13) {
        this.slot13 = slot13;
    }

    public String getSlot26() {
        return slot26;
    }

    public void setSlot14(String slot14) {
        this.slot14 = slot14;
    }

    public String getSlot25() {
        return slot25;
    }

    public void setSlot15(String slot15) {
        this.slot15 = slot15;
    }

    public String getSlot24() {
        return slot24;
    }

    public void setSlot16(String slot16) {
        this.slot16 = slot16;
    }

    public ArrayList<OptionPair> getSlot08() {
        return slot08;
    }

    public void setSlot18(String slot18) {
        this.slot18 = slot18;
    }

    /**
     * Uses get rather than is, and returns the flag written by either setter.
     */
    public boolean getSlot04() {
        return slot04;
    }

    public void setSlot19(String slot19) {
        this.slot19 = slot19;
    }

    public String getSlot17() {
        return slot17;
    }

    public void setSlot20(String slot20) {
        this.slot20 = slot20;
    }

    public ArrayList<ArticleRecord> getSlot06() {
        return slot06;
    }

    public void setSlot21(String slot21) {
        this.slot21 = slot21;
    }
}
