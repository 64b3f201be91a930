/*
 * Kinds of event carried by the listeners; DELETE is the only constant.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event;

public enum MultiSimilarityEventType {
    DELETE
}
