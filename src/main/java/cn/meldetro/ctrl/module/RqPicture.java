package cn.meldetro.ctrl.module;

/**
 * "getcard": the card whose picture is wanted.
 */
public class RqPicture {
    public String carduuid;
}
