/*
 * Enum pairing each constant with a Java Class; String maps to String.class.
 */
package com.garnedor.idp.extract.container;

public enum ReturnTypeEnum {
    String(String.class);


    Class tclass;

    ReturnTypeEnum(Class tclass){
        this.tclass = tclass;
    }

}
