// Stand-in for the workflow platform's container: hands on to Spring.
package com.gtis.spring;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Container {
    private static final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");

    public static Object getBean(String name) {
        return context.getBean(name);
    }
}
