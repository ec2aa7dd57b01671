package com.dalrorix.app.global.activity; public abstract class BaseTicketActivity extends androidx.appcompat.app.AppCompatActivity {}
