package com.garnedor.idp.style.review.comments.entity;

import lombok.Data;

@Data
public class FieldNumber {
}
