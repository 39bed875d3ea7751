package com.beldalix.fleamarket.main.pool.view;
