/*
 * Checked exception whose getMessage always returns one fixed Korean unsupported-type message.
 */
package com.fenvario.SmartDial.ui.exception;

public class NotSupportException extends Exception
{

    @Override
    public String getMessage()
    {
        return " 지원하지 않는 Type입니다.";
    }

}
