package com.dortalio.bean.blog;

import com.github.lorletro.bean.UssDTO;

/**
 * One person a work flow sends to or copies (WorkFlow's Cc and RcvList); nothing reads its fields.
 */
public class EmployeeCc extends UssDTO {
}
