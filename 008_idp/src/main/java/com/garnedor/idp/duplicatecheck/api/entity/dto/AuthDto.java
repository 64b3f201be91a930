/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

public class AuthDto {

}
